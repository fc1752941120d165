package buku.kost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import app.ui.LicenseScreen;
import app.ui.LicenseViews;
import app.ui.MenuScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Opens the app the way a user does, and finds what shows. */
public final class App {
    /**
     * Stays null until the licence dialog is accepted, so a failed first open is retried in full
     * by the next call.
     */
    private static a000_MainActivity opened;

    /**
     * The app keeps its screens in static fields, so it opens once a JVM (a test class): later
     * tests of the class go on from the menu, as a user does.
     */
    public static a000_MainActivity open() {
        if (opened != null) {
            // Robolectric renews its instrumentation and main looper for every test: a new test
            // hands the instrumentation to the activity opened earlier and schedules again the
            // window's layout pass that was dropped with the old looper (once, or its barrier
            // would stay and hold every message).
            Object current = ActivityThread.currentActivityThread().getInstrumentation();
            // The instrumentation differs only on the first call of each new test, so the layout
            // pass is queued once per test.
            if (ReflectionHelpers.getField(opened, "mInstrumentation") != current) {
                ReflectionHelpers.setField(opened, "mInstrumentation", current);
                ViewRootImpl window = opened.getWindow().getDecorView().getViewRootImpl();
                // requestLayout queues a traversal only while this flag is false, and it stayed
                // true for the traversal lost with the old looper.
                ReflectionHelpers.setField(window, "mTraversalScheduled", false);
                window.requestLayout();
            }
            // Every call after the first starts from the menu, whatever screen the previous test
            // left open.
            MenuScreen.showMenu();
            return opened;
        }
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted to the main looper.
        a000_MainActivity activity = Robolectric.buildActivity(a000_MainActivity.class).setup().get();
        idle();
        // the "Informasi" panel's icon asks for the permissions; they are granted
        LicenseViews.icon.performClick();
        // The licence step below assumes this grant has already gone through.
        grant(activity, shadowOf(activity).getLastRequestedPermission());
        // the licence text is accepted
        LicenseScreen.icon.performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        return opened = activity;
    }

    /**
     * Runs every message queued on the main looper, so clicks that post their work have taken
     * effect before the caller asserts.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The TextViews under root whose text contains the given words. */
    public static List<TextView> texts(View root, String words) {
        List<TextView> found = new ArrayList<>();
        // An empty string is contained in every text, so texts(root, "") lists every TextView
        // under root.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so get(0) in tap is the first match in tree order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), words));
            }
        }
        return found;
    }

    public static void tap(View root, String words) {
        // Fails with IndexOutOfBoundsException when no text matches.
        texts(root, words).get(0).performClick();
        idle();
    }

    /** The first view under root whose click listener is of the given class with that actionId. */
    public static View byCode(View root, Class<?> listener, int code) {
        View.OnClickListener l = shadowOf(root).getOnClickListener();
        try {
            // The listener class must have a public int field actionId, or the lookup throws and
            // the test fails with an AssertionError.
            if (l != null && l.getClass() == listener && listener.getField("actionId").getInt(l) == code) {
                return root;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byCode(((ViewGroup) root).getChildAt(i), listener, code);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null result makes tapCode fail with a NullPointerException.
        return null;
    }

    /** Taps the view found by byCode. */
    public static void tapCode(View root, Class<?> listener, int code) {
        byCode(root, listener, code).performClick();
        idle();
    }

    /** Taps the menu row with this label (the rows' handler tells them apart by tag). */
    public static void menu(String label) {
        open();
        for (View row : MenuScreen.menuItems) {
            // Every row with a matching tag is clicked, and a row with a null tag throws.
            if (row.getTag().equals(label)) {
                row.performClick();
            }
        }
        idle();
    }

    /** Grants what the app asked for and hands the answer back, as the system does. */
    private static void grant(a000_MainActivity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Activity ignores further permission requests while this flag is set, so it is cleared
        // here as the framework does when it delivers a result.
        ReflectionHelpers.setField(android.app.Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED for every permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idle();
    }

    /**
     * Taps a view whose handler may first ask for permissions (e.g. Bluetooth through
     * AppUtils.isBluetoothReady): if it asks, they are granted and the view is tapped again, as
     * the app's message asks the user.
     */
    public static void tapGranting(View view) {
        ShadowActivity.PermissionsRequest before = shadowOf(opened).getLastRequestedPermission();
        view.performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(opened).getLastRequestedPermission();
        // Each request yields a new object, so a reference that differs from before means the tap
        // made a new request.
        if (request != before) {
            grant(opened, request);
            view.performClick();
            idle();
        }
    }
}
