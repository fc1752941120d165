/*
 * Robolectric tests of the tenant list and form: adding, editing, deleting and searching tenants,
 * and the KTP photo from camera or gallery. Results are checked against ReceiptData's parallel
 * customer lists and the bitmap strings stored under cust_ktp_foto plus the customer id. @Before
 * opens the app, and the UI is driven through App helpers and the RoomsTest statics imported
 * above. In these tests the ClickHandler codes tapped on RoomForm.rootLayout act as camera (2),
 * gallery (3), turn (4) and clear (5).
 */
package buku.kost;

import static buku.kost.RoomsTest.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.printer.ReceiptData;
import app.ui.AppUtils;
import app.ui.ClickHandler;
import app.ui.RoomForm;
import app.ui.TenantForm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TenantsTest {

    @Before
    public void openApp() {
        App.open();
    }

    @Test
    public void tenantsAreAddedEditedDeletedFilteredAndPhotoKept() throws Exception {
        openTenants();
        assertEquals(TenantForm.formFrame, AppUtils.currentScreen);
        Activity activity = AppUtils.activity;
        // Counts the tenants already present; the two added below are expected at rows n and n+1.
        int n = ReceiptData.customerIds.size();

        addTenant();
        // the camera writes img.jpg under documentsPath, and its result comes back with request 731
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 2);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(731, camera.requestCode);
        File jpg = new File(AppUtils.documentsPath, "img.jpg");
        assertEquals(Uri.fromFile(jpg), camera.intent.getParcelableExtra("output"));
        // Writes a 40x30 JPEG to the requested output file, as the camera would before returning.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        App.idle();
        // Once the result is handled, the app is expected to have read the picture and deleted
        // img.jpg.
        assertFalse(jpg.exists());
        saveTenant("Budi Santoso", "081234567890");

        addTenant();
        saveTenant("Sari Dewi", "081298765432");
        String budi = ReceiptData.customerIds.get(n);
        assertNotEquals("", ReceiptData.getBitmapString("cust_ktp_foto" + budi));

        // Opening Budi again loads his stored photo, which the form marks by setting hasPhoto to
        // yes.
        TenantForm.editButtons.get(n).performClick();
        assertEquals("yes", RoomForm.hasPhoto);
        saveTenant("Budi Santosa", "081234567891");
        // Row n+1 is Sari, and her delete goes through only after the confirm dialog's positive
        // button.
        TenantForm.deleteButtons.get(n + 1).performClick();
        App.clickDialog(AlertDialog.BUTTON_POSITIVE);

        // The lowercase query must still match "Budi Santosa", so the filter is expected to ignore
        // case.
        search(TenantForm.searchInput, "budi");
        assertEquals(List.of("Budi Santosa"), visible(TenantForm.tenantFrames, ReceiptData.customerNames));

        addTenant();
        // An empty name is refused with the message below, and nothing is added.
        saveTenant("", "081234567890");
        assertEquals("Nama penyewa tidak boleh kosong", shown());

        // Expects n+1 tenants: Budi kept with his edited name and phone, Sari deleted, and the
        // nameless tenant never saved.
        readBack();
        assertEquals(n + 1, ReceiptData.customerIds.size());
        assertEquals("Budi Santosa", ReceiptData.customerNames.get(n));
        assertEquals("081234567891", ReceiptData.customerPhones.get(n));
        assertFalse(ReceiptData.customerNames.contains("Sari Dewi"));
        assertNotEquals("", ReceiptData.getBitmapString("cust_ktp_foto" + budi));
    }


    /** A gallery whose one picture is the file named here. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and sort order and returns one row holding path, so any image
         * Uri under the media authority resolves to that file.
         */
        @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks a picture from the gallery for the tenant form (request 53). */
    static void pickFromGallery() throws Exception {
        // The picked picture is wider than it is tall, so a quarter turn shows up as width and
        // height swapping.
        File jpg = new File(AppUtils.documentsPath, "pick.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = jpg.getPath();
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 3);
        ShadowActivity.IntentForResult pick = shadowOf(AppUtils.activity).getNextStartedActivityForResult();
        assertEquals(53, pick.requestCode);
        // Resolved through Gallery, which the test registered under the media authority; the
        // trailing id does not matter.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(AppUtils.activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        App.idle();
    }

    static Bitmap storedPhoto(int row) {
        // Decodes the stored string for the given row; after a clear, the test expects null.
        return AppUtils.decodeBitmap(ReceiptData.getBitmapString("cust_ktp_foto" + ReceiptData.customerIds.get(row)));
    }

    @Test
    public void galleryPhotoIsRotatedKeptAndCleared() throws Exception {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        openTenants();
        addTenant();
        pickFromGallery();
        // Records the width before the turn; after one turn and a save, the stored photo's height
        // must equal it.
        int width = RoomForm.photoBitmap.getWidth();
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 4);
        saveTenant("Andi", "");
        int andi = ReceiptData.customerIds.size() - 1;
        assertEquals(width, storedPhoto(andi).getHeight());

        addTenant();
        pickFromGallery();
        saveTenant("Bima", "");

        // editing Andi turns Andi's own (upright) photo, not Bima's (lying) last picked one
        TenantForm.editButtons.get(andi).performClick();
        assertEquals("yes", RoomForm.hasPhoto);
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 4);
        saveTenant("Andi", "");
        // A second turn of Andi's already turned photo brings the stored width back to the
        // original width.
        assertEquals(width, storedPhoto(andi).getWidth());

        // a new tenant's form turns the placeholder, not Andi's photo shown last
        addTenant();
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 4);
        // The placeholder itself was turned, so its height is now the photo's width.
        assertEquals(AppUtils.ktpPlaceholder.getHeight(), RoomForm.photoBitmap.getWidth());
        saveTenant("Citra", "");

        TenantForm.editButtons.get(andi).performClick();
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 5);
        saveTenant("Andi", "");
        assertNull(storedPhoto(andi));
    }
}
