/*
 * A static toolkit shared by the app's screens. It keeps global state that other code sets and
 * reads, such as activity references, fonts, screen metrics, number and date formats and database
 * handles. It builds styled buttons, labels and title rows sized from a 640-unit base width, and
 * shows toasts and error dialogs. It also converts strings through rotating character tables and
 * turns bitmaps into Base64 text and back. Before these methods run, the activity fields, fonts,
 * screenWidth, panelHeight, titleBarHeight and the cipher lists must be filled. Some methods hand
 * back views through the static labelView and layoutParams fields rather than by return value.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import buku.kost.R;
import buku.kost.a000_MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Abstract and made only of static members, so it is never instantiated and everything is reached
 * through the class name.
 */
public abstract class AppUtils {

    /**
     * Scratch layout parameters that the title-row builders overwrite before each view they place.
     * Each view still gets its own instance because a new object is assigned each time.
     */
    public static FrameLayout.LayoutParams layoutParams;
    /**
     * Holds the label made most recently by createLabel, showErrorDialog or
     * buildTitleRowWithClose/Next. Each of these calls replaces it, so read it right after the
     * call that made it.
     */
    public static TextView labelView;
    // ================================================================================================
    public static ScrollView scrollContainer;
    public static LinearLayout linearContainer;
    public static FrameLayout bodyLayout;
    public static View stripView;
    public static FrameLayout currentScreen;
    public static Bitmap ktpPlaceholder;
    // ================================================================================================
    public static Typeface regularFont;      // Reguler
    /**
     * The fonts are read by every styling and label method, so they must be loaded before any of
     * those run.
     */
    public static Typeface boldFont;
    public static Typeface monoFont;
    public static Typeface condensedFont;
    // ================================================================================================
    public static a000_MainActivity activity;
    /**
     * Used only by isBluetoothReady for permission checks and requests, while activity serves as
     * the context for toasts, dialogs and new views; both must be set before use.
     */
    public static a000_MainActivity permissionActivity;

    // ================================================================================================
    public static boolean initialized = false;
    /**
     * Height in pixels of the coloured title label in the title-row builders. It stays 0 until
     * set, which makes the label invisible.
     */
    public static Integer titleBarHeight = 0;
    /**
     * Default text size in sp for labels and most button styles; styleRoundedButton uses a fixed
     * 16 instead.
     */
    public static Integer textSizeSp = 15;
    /**
     * Width in pixels that scaleToScreen scales against and that title rows span. While it is 0,
     * every scaled size is 0 too.
     */
    public static Integer screenWidth = 0;
    /**
     * Full height given to the frame that the title-row builders lay out.
     */
    public static Integer panelHeight = 0;
    /**
     * Reference width for the sizes passed to scaleToScreen. A size written for this width comes
     * out proportionally larger on a wider screen.
     */
    public static final Integer Base_Width = 640;
    // ================================================================================================
    public static String appName = "";

    public static FrameLayout groupLayout, fieldBoxLayout;
    // ================================================================================================
    public static ImageView iconView;
    public static String documentsPath;
    // ================================================================================================
    public static final String Tabels0 = "q0pRs*t42zMdTyXI?-P+uo]mV,18SK;Z(lJbA'YLWwQ/cC= 6gv3Gf>EkBanN)OF<@eDr[75&_:jixHh.9U";
    /**
     * Substitution tables read in turn by encrypt and decrypt. The index wraps after 9, so at
     * least ten entries are needed, and each one is matched position by position against Tabels0.
     */
    public static final ArrayList<String> cipherTables = new ArrayList<String>();
    // ================================================================================================
    public static final ArrayList<String> tableListB = new ArrayList<String>();
    // ================================================================================================
    public static final String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
    // ================================================================================================
    public static final ArrayList<String> tableListC = new ArrayList<String>();
    // ================================================================================================
    public static final ArrayList<String> cipherRows = new ArrayList<String>();
    // ================================================================================================
    public static boolean Status_Connect = false;
    // ================================================================================================
    public static final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    public static Connection dbConnection = null;
    public static Statement dbStatement = null;
    public static ResultSet dbResultSet = null;
    public static String dbUrl = "";

    // ================================================================================================

    public static final DecimalFormat thousandsFormat = new DecimalFormat("#,###");
    /**
     * Adds the literal "Rp " before the grouped number, so 5000 prints as "Rp 5,000" in an English
     * locale.
     */
    public static final DecimalFormat rupiahFormat = new DecimalFormat("Rp #,###");

    /**
     * SimpleDateFormat instances are not thread-safe, so these shared ones must be used from one
     * thread at a time. Month names in the patterns below follow the default locale.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("d");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("M");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    public static final SimpleDateFormat longDateFormat = new SimpleDateFormat("d MMM yyyy");
    public static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyyMM");
    /**
     * Gives a fixed-width, digits-only date, so the strings sort in the same order as the dates.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * HH is the 24-hour clock, so times after noon keep their order when compared as text.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

    // ================================================================================================
    public static String appVersion = "";
    public static String lastQuery = "";
    public static String panelText = "";
    public static String infoText = "";

    public static String printHeader1 = "";
    public static String printHeader2 = "";
    public static String printHeader3 = "";
    public static String printHeader4 = "";
    public static String printHeader5 = "";
    public static String printFooter1 = "";
    public static String printFooter2 = "";
    public static String printFooter3 = "";
    public static String printFooter4 = "";
    public static String printFooter5 = "";

    // ================================================================================================

    // Takes up to endIndex characters starting at startIndex, clipped to the end of the string
    public static String safeSubstring(int startIndex, int endIndex, String s) {
        // The second argument is a length, not an end index. For example, safeSubstring(2, 5,
        // "abcd") gives an end of 7, which is clipped to 4, and returns "cd". A negative start or
        // length returns "", but a start beyond the string's length still throws.
        if (startIndex < 0 || endIndex < 0)
            return "";
        endIndex += startIndex;
        if (s.length() < endIndex)
            endIndex = s.length();
        return s.substring(startIndex, endIndex);
    }

    // ================================================================================================
    public static void showLongToast(String message) {
        // The 0.80 span shrinks the whole message to 80% of the toast's normal text size. The
        // toast uses activity as its context.
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        ssb.setSpan(new RelativeSizeSpan(0.80f), 0, message.length(), 0);
        Toast.makeText(activity, ssb, Toast.LENGTH_LONG).show();
    }

    // ================================================================================================
    // ================================================================================================
    public static void showShortToast(String message) {
        // Identical to showLongToast except that it uses the short display duration.
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        ssb.setSpan(new RelativeSizeSpan(0.80f), 0, message.length(), 0);
        Toast.makeText(activity, ssb, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorDialog(String errordesc) {
        // Alert Notification Dialog ===================================
        try {
            // The dialog is built on activity, so that field must hold a live activity. Any
            // failure falls back to a toast showing the exception message.
            final AlertDialog ad_error = new AlertDialog.Builder(activity).create();
            // requestWindowFeature has to be called before the dialog is shown, or the title-bar
            // setting does not take effect.
            ad_error.requestWindowFeature(Window.FEATURE_NO_TITLE); // <=== no title bar
            // This reassigns the shared labelView, so a label a caller took from createLabel is no
            // longer reachable through that field.
            labelView = new TextView(activity);
            labelView.setPadding(10, 6, 6, 6);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            labelView.setTypeface(regularFont);
            labelView.setText(errordesc);
            ad_error.setView(labelView);
            // The neutral button is given an empty caption, and DismissListener handles its click.
            ad_error.setButton(AlertDialog.BUTTON_NEUTRAL, "", new DismissListener());
            ad_error.show();
        } catch (Exception err) {
            showLongToast(err.getMessage());
        }
    }

    // ===============================================================
    public static boolean isValidPhone(String parphone) {
        // A number passes only if it has at least ten characters and starts with "08". On failure
        // an error dialog appears before false is returned, so callers do not need to show their
        // own message.
        boolean valid = true;
        if (parphone.length() < 10) {
            valid = false;
        } else {
            if (!safeSubstring(0, 2, parphone).equals("08")) valid = false;
        }
        // The dialog text is stored in encrypted form and converted with decrypt when it is
        // needed, so cipherTables must already be filled.
        if (!valid)
            showErrorDialog(decrypt("lcH6eToge4?W52=@Pp*a-'2)Z6SC.8pV3tH'e.ztcuUP1N;rRSA=s>BX_16lBxR:8hGrPa67?='<r.at1u"));
        return valid;
    }
    // ================================================================================================

    public static void createFolderAndScan(a000_MainActivity act, String parFolderName) {
        // mkdirs creates any missing parent folders, and its return value is ignored. The folder
        // path is then passed to the media scanner. Any exception is swallowed, so the caller gets
        // no sign of failure.
        try {
            File folder = new File(parFolderName);
            folder.mkdirs();
            MediaScannerConnection.scanFile(act, new String[]{parFolderName}, null, null);
        } catch (Exception er) {
        }
    }

    // ===============================================================
    public static void styleSecondaryButton(TextView textView) {

        // In the normal state the gradient runs from white at the top to light gray at the bottom,
        // with rounded corners and a thin gray border.
        GradientDrawable normalShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Theme.colorWhite, Theme.colorLightGray});
        normalShape.setCornerRadius(5);
        normalShape.setStroke(1, Theme.colorGray);

        GradientDrawable pressedShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Theme.colorWhite, Theme.colorLightBlue});
        pressedShape.setCornerRadius(5);
        pressedShape.setStroke(1, Theme.colorLightGray);

        // StateListDrawable uses the first state that matches. The pressed entry must therefore
        // come before the wildcard, which would otherwise match every state and hide the pressed
        // look.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        background.addState(StateSet.WILD_CARD, normalShape);

        textView.setTextColor(Theme.colorDarkGray);
        textView.setBackground(background);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTypeface(regularFont);
    }

    // ===============================================================
    public static String encrypt(String param1) {
        // Every input character yields two output characters: a random padding character from
        // Tabels0, then the character at the same position in the current table. The table rotates
        // through cipherTables 0 to 9. So "ab" becomes four characters, and the same input gives
        // different output on each call. An empty input returns "" without reading any table.
        Integer temp0 = 0;
        Integer scotty0 = 0;

        Random scotty1 = new Random();
        scotty0 = -1;
        String tempString = "";
        try {
            for (temp0 = 0; temp0 < param1.length(); temp0++) {
                scotty0++;
                // cipherTables must hold at least ten entries, because the table index runs 0 to 9 and
                // then wraps; if it holds fewer, get throws, the error dialog appears and the
                // partial result is returned.
                String scotty2 = cipherTables.get(scotty0);
                // If the character is not in Tabels0, indexOf returns -1 and safeSubstring returns
                // "". Only the padding character is then written for that position.
                Integer tempx0 = Tabels0.indexOf(safeSubstring(temp0, 1, param1));
                // The padding character is drawn uniformly from Tabels0. decrypt skips it, so its
                // value carries nothing.
                String rand0 = safeSubstring(scotty1.nextInt(Tabels0.length()), 1, Tabels0);
                tempString += rand0 + safeSubstring(tempx0, 1, scotty2);
                if (scotty0 == 9) scotty0 = -1;
            }
        } catch (Exception error) {
            showErrorDialog("p.\nencrypt\n" + error.getMessage());
        }
        return tempString;
    }

    // ================================================================================================
    public static String decrypt(String param1) {
        Integer temp0 = 0;
        Integer scotty0 = 0;
        Integer scotty1 = 0;
        String tempString = "";

        // The empty check runs before any table is read, so "" comes back unchanged even when
        // cipherTables is empty.
        if (param1.equals("")) return "";

        scotty0 = -1;
        try {
            // every second character is padding; the others are looked up in rotating tables
            while (temp0 == 0) {
                scotty0++;
                // Only odd positions 1, 3, 5 and so on are read. The table index advances in the
                // same order encrypt used, so the pair at position n is looked up in table n mod
                // 10.
                Integer tempx0 = cipherTables.get(scotty0).indexOf(safeSubstring(scotty1 + 1, 1, param1));
                tempString += safeSubstring(tempx0, 1, Tabels0);
                scotty1++;
                scotty1++;
                // The stop condition is checked after the position moves on by two. For a
                // four-character input, positions 1 and 3 are read, then the position becomes 4
                // and 3 < 4 ends the loop.
                if (param1.length() - 1 < scotty1) temp0 = 1;
                if (scotty0 == 9) scotty0 = -1;
            }
        } catch (Exception er) {
            showErrorDialog("p.\ndecrypt\n" + er.getMessage());
        }
        return tempString;
    }

    // ================================================================================================
    public static String decryptAlt(String param1) {
        // Works in a different way from decrypt: each output character is read from cipherRows by
        // a single-digit index, and the row advances after every character.
        Integer temp0 = 0;
        Integer scotty0 = 0;
        Integer scotty1 = 0;
        String scotty2 = "";
        String tempString = "";

        if (param1.equals("")) return "";

        // second character selects the starting table, the digits from the fourth on are indexes
        scotty0 = Integer.valueOf(safeSubstring(1, 1, param1));
        // The digit parse above and this substring run outside the try. A non-digit second
        // character, or an input shorter than three characters, therefore throws to the caller,
        // while later errors are caught and return the partial result.
        scotty2 = safeSubstring(3, param1.length(), param1);
        try {
            while (temp0 == 0) {
                // Each index is a single digit, so only the first ten characters of each cipherRows
                // entry can be produced.
                tempString += safeSubstring(Integer.valueOf(safeSubstring(scotty1, 1, scotty2)), 1, cipherRows.get(scotty0));
                scotty1++;
                if (scotty2.length() - 1 < scotty1) temp0 = 1;
                scotty0++;
                // Rows wrap from 9 to 0, so cipherRows needs ten entries for inputs long enough to
                // reach the wrap.
                if (scotty0 == 10) scotty0 = 0;
            }
        } catch (Exception er) {

        }
        return tempString;
    }

    // ================================================================================================
    public static void styleRoundedButton(TextView textView) {

        // A flat fill with a 20-pixel corner radius, unlike the gradient styles. Only the fill
        // colour changes between the normal and pressed states.
        GradientDrawable normalShape = new GradientDrawable();
        normalShape.setCornerRadius(20);
        normalShape.setColor(Theme.colorMintLight);
        normalShape.setStroke(1, Theme.colorDarkGray);

        GradientDrawable pressedShape = new GradientDrawable();
        pressedShape.setCornerRadius(20);
        pressedShape.setColor(Theme.colorMint);
        pressedShape.setStroke(1, Theme.colorDarkGray);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        background.addState(StateSet.WILD_CARD, normalShape);

        textView.setTextColor(Theme.colorBlack);
        textView.setBackground(background);
        textView.setGravity(Gravity.CENTER);
        // The text size is fixed at 16 sp rather than textSizeSp, so these buttons do not follow
        // changes to the shared size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(regularFont);
    }

    // ================================================================================================
    public static Boolean isBluetoothReady() {
        // Android 12 (API level S) replaced the single BLUETOOTH and BLUETOOTH_ADMIN permissions
        // with separate advertise, connect and scan permissions. Each branch checks the set that
        // applies on the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // permintaan izin baru
            if (permissionActivity.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED &&
                    permissionActivity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    permissionActivity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // requestPermissions is asynchronous. The user's answer arrives later in
                // permissionActivity's permission-result callback under request code 20031 (or
                // 20001 on older versions), so the caller must check again after a grant.
                permissionActivity.requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                }, 20031);
            }
        } else { // permintaan izin lama
            if (permissionActivity.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                    permissionActivity.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                permissionActivity.requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN
                }, 20001);
            }
        }
        // Reached only after a request has been made, so false means "not yet granted" and not
        // "refused".
        return false;
    }

    // ================================================================================================
    public static Bitmap rotateBitmap(Bitmap bitmap, float bitmapdegres) {
        // createBitmap returns a new bitmap and leaves the source as it is. A rotation of 90
        // degrees swaps the width and height, and the last argument turns on filtering so edges
        // look smoother.
        Matrix matrix = new Matrix();
        matrix.postRotate(bitmapdegres);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ================================================================================================
    public static String encodeBitmap(Bitmap bitmap) {
        // A null bitmap is stored as an empty string, and decodeBitmap turns an empty string
        // back into null.
        if(bitmap == null) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 75 is lossy and has no alpha, so decoding gives back an approximate,
        // opaque image and not the original pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        // Base64.DEFAULT inserts line breaks, and decodeBitmap also uses DEFAULT, which accepts
        // them.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    // ================================================================================================
    public static Bitmap decodeBitmap(String encoded) {
        Bitmap bitmap = null;
        try {
            // This check sits inside the try, so a null string is caught and yields null as well.
            // Bytes that do not form an image also come back as null, from decodeByteArray.
            if(encoded.equals("")) return null;
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    // ===============================================================
    public static void styleOutlineButton(TextView textViewIn) {

        // Like styleSecondaryButton, but with larger corners and a blue gradient. A thicker blue
        // border marks the pressed state.
        GradientDrawable normalShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Theme.colorWhite, Theme.colorPaleBlue});
        normalShape.setCornerRadius(10);
        normalShape.setStroke(1, Theme.colorDarkGray);

        GradientDrawable pressedShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Theme.colorWhite, Theme.colorBlue});
        pressedShape.setCornerRadius(10);
        pressedShape.setStroke(2, Theme.colorBlue);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        background.addState(StateSet.WILD_CARD, normalShape);

        textViewIn.setTextColor(Theme.colorBlack);
        textViewIn.setBackground(background);
        textViewIn.setGravity(Gravity.CENTER);
        textViewIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textViewIn.setTypeface(regularFont);
    }

    // ===============================================================
    public static Bitmap captureLayout(FrameLayout framelayoutValue) {
        // The frame must already be laid out. Before layout its width and height are 0, and
        // createBitmap throws for a zero size. ARGB_8888 keeps any transparency in the captured
        // view.
        Bitmap bitmap = Bitmap.createBitmap(
                framelayoutValue.getWidth(), framelayoutValue.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        framelayoutValue.draw(canvas);
        return bitmap;
    }

    // ================================================================================================
    // Scales a size given for the base width to the current control width
    public static Integer scaleToScreen(Integer size) {
        // The multiplication is done before the integer division so small sizes keep their
        // precision. For example, with screenWidth 1080, 60 becomes 64800 / 640 = 101. The
        // result is 0 until screenWidth is set.
        return screenWidth * size / Base_Width;
    }

    // ===============================================================
    public static void buildTitleRowWithClose(FrameLayout framelayoutValue, ImageView iconClose, String text_In) {
        // Main Layout================================================
        layoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        // The frame spans the full screen width and panelHeight. The title label and icon are then
        // laid over its top edge.
        framelayoutValue.setLayoutParams(layoutParams);
        // textview ================================================
        layoutParams = new FrameLayout.LayoutParams(screenWidth, titleBarHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        // Panel ================================================
        labelView = new TextView(activity);
        labelView.setText(text_In);
        labelView.setTextColor(Theme.colorWhite);
        labelView.setBackgroundColor(Theme.colorBlue);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        labelView.setTypeface(boldFont);
        labelView.setPadding(scaleToScreen(30), 0, 0, 0);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setLayoutParams(layoutParams);
        // The label is added before the icon, and FrameLayout draws later children on top, so the
        // icon stays visible over the blue bar.
        framelayoutValue.addView(labelView);
        // close ================================================
        layoutParams = new FrameLayout.LayoutParams(scaleToScreen(60), scaleToScreen(60));
        // The left margin puts the 60-unit icon 5 units from the right edge. With screenWidth
        // 1080, the icon is 101 pixels wide at x = 1080 - 109 = 971, so its right edge is at 1072.
        layoutParams.setMargins(screenWidth - scaleToScreen(65), scaleToScreen(5), 0, 0); // Left - Top - Right - Bottom
        iconClose.setImageDrawable(activity.getDrawable(R.drawable.icons8_close));
        iconClose.setLayoutParams(layoutParams);
        framelayoutValue.addView(iconClose);
    }
    // ===============================================================
    public static void buildTitleRowWithView(FrameLayout framelayoutValue, ImageView iconClose, TextView labelIn) {
        // Same layout as buildTitleRowWithClose, but the caller supplies the label. Its text is
        // kept, so the caller keeps a reference and can update the title later.
        layoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        framelayoutValue.setLayoutParams(layoutParams);
        // textview ================================================
        layoutParams = new FrameLayout.LayoutParams(screenWidth, titleBarHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        // Panel ================================================
        labelIn.setTextColor(Theme.colorWhite);
        labelIn.setBackgroundColor(Theme.colorBlue);
        labelIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        labelIn.setTypeface(boldFont);
        labelIn.setPadding(scaleToScreen(30), 0, 0, 0);
        labelIn.setGravity(Gravity.CENTER_VERTICAL);
        labelIn.setLayoutParams(layoutParams);
        framelayoutValue.addView(labelIn);
        // close ================================================
        layoutParams = new FrameLayout.LayoutParams(scaleToScreen(60), scaleToScreen(60));
        layoutParams.setMargins(screenWidth - scaleToScreen(65), scaleToScreen(5), 0, 0); // Left - Top - Right - Bottom
        iconClose.setImageDrawable(activity.getDrawable(R.drawable.icons8_close));
        iconClose.setLayoutParams(layoutParams);
        framelayoutValue.addView(iconClose);
    }

    // ================================================================================================
    public static void buildTitleRowWithNext(FrameLayout framelayoutValue, ImageView iconNext, String text_In) {
        // Main Layout================================================
        layoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        framelayoutValue.setLayoutParams(layoutParams);

        // textview ================================================
        layoutParams = new FrameLayout.LayoutParams(screenWidth, titleBarHeight);
        layoutParams.setMargins(0, 0, 0, 0); // Left - Top - Right - Bottom
        // Panel ================================================
        labelView = new TextView(activity);
        labelView.setText(text_In);
        labelView.setTextColor(Theme.colorWhite);
        labelView.setBackgroundColor(Theme.colorBlue);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        labelView.setTypeface(boldFont);
        labelView.setPadding(scaleToScreen(30), 0, 0, 0);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setLayoutParams(layoutParams);
        framelayoutValue.addView(labelView);
        // next ================================================
        layoutParams = new FrameLayout.LayoutParams(scaleToScreen(60), scaleToScreen(60));
        layoutParams.setMargins(screenWidth - scaleToScreen(65), scaleToScreen(5), 0, 0); // Left - Top - Right - Bottom
        // Differs from buildTitleRowWithClose only in the right-arrow icon. The caller's listener
        // on iconNext decides what a tap does.
        iconNext.setImageDrawable(activity.getDrawable(R.drawable.icons8_right));
        iconNext.setLayoutParams(layoutParams);
        framelayoutValue.addView(iconNext);
    }

    // ===============================================================
    public static Boolean isValidInput(String txtPar) {
        // An empty string counts as valid. Otherwise any of the characters ' # ~ ` ; fails the
        // check and shows an error dialog before false is returned.
        if(txtPar.equals("")) return true;
        if (txtPar.contains("'") || txtPar.contains("#") || txtPar.contains("~") || txtPar.contains("`") || txtPar.contains(";")) {
            showErrorDialog("huruf '#~`; tidak boleh diinput");
            return false;
        }
        return true;
    }
    // ===============================================================
    public static void createLabel(String titleIn,String alignIn,FrameLayout.LayoutParams params) {
        //Generic Label ================================
        labelView = new TextView(activity); // Generic
        // The labelView is configured but never added to a parent; the caller picks it up from the
        // static labelView field.
        labelView.setLayoutParams(params);
        labelView.setText(titleIn);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        labelView.setTypeface(regularFont);
        labelView.setTextColor(Theme.colorBlack);
        // An empty alignment makes the label a single line with default gravity. Each named
        // alignment leaves it multi-line with that gravity, and an unknown value returns with the
        // default gravity and multi-line text.
        if (alignIn.equals("")) {
            labelView.setSingleLine(true);
        } else {
            if (alignIn.equals("left-top")) labelView.setGravity(Gravity.LEFT);
            else if (alignIn.equals("left-middle")) labelView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            else if (alignIn.equals("right-top")) labelView.setGravity(Gravity.RIGHT);
            else if (alignIn.equals("right-middle")) labelView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            else if (alignIn.equals("center-top")) labelView.setGravity(Gravity.CENTER_HORIZONTAL);
            else if (alignIn.equals("center-middle")) labelView.setGravity(Gravity.CENTER);
            else return;
        }
    }
}
