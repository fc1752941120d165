/*
 * Drives the room list and the room form through the booking screen's room picker, checking that
 * rooms can be added, edited, deleted, searched, refused and exported. Helpers open the pickers,
 * fill and save the room or tenant form, and let the main looper run for delayed work such as the
 * search. Room data is read through ReceiptData's parallel lists of codes, names and monthly
 * prices, which share one index. readBack reloads these lists from storage to show what was saved.
 * Each test opens the app again first, so the activity follows that test's looper and
 * instrumentation.
 */
package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.printer.ReceiptData;
import app.ui.ActionClickListener;
import app.ui.AppUtils;
import app.ui.BookingForm;
import app.ui.ClickHandler;
import app.ui.RoomForm;
import app.ui.RoomForm3;
import app.ui.RoomListScreen;
import app.ui.TenantForm;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /** The booking form's room picker: the room list. */
    static void openRooms() {
        App.menu("Booking Kamar");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 25);
    }

    /** The booking form's tenant picker: the tenant list. */
    static void openTenants() {
        App.menu("Booking Kamar");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
    }

    static void addRoom() {
        // Code 15 opens the room list's menu, which holds "(+) Kamar" and "Export Excel".
        App.tapCode(RoomListScreen.root, ClickHandler.class, 15);
        App.tap(RoomListScreen.root, "(+) Kamar");
    }

    static void addTenant() {
        App.tapCode(TenantForm.formFrame, ActionClickListener.class, 25);
        App.tap(TenantForm.formFrame, "(+) Penyewa");
        // The one-second pause lets the new tenant form lay out before the test types into it.
        pause(1);
    }

    /** The message of the last error dialog. */
    static String shown() {
        return AppUtils.labelView.getText().toString();
    }

    static void saveRoom(String name, String monthly) {
        // Facilities and the 80,000 daily price stay fixed, and only name and monthly price vary;
        // a refused save leaves the form open for the next try.
        RoomForm3.nameInput.setText(name);
        RoomForm3.facilitiesInput.setText("AC");
        RoomForm3.monthlyPriceInput.setText(monthly);
        RoomForm3.dailyPriceInput.setText("80000");
        App.tapCode(RoomForm3.container, ClickHandler.class, 21);
    }

    static void saveTenant(String name, String phone) {
        RoomForm.nameInput.setText(name);
        RoomForm.phoneInput.setText(phone);
        // Every tenant saved here gets the same KTP number.
        RoomForm.ktpInput.setText("3201000000000001");
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 1);
    }

    /** Lets time pass, as between a user's taps (layout, delayed tasks). */
    static void pause(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Types into a search field and lets the app's delayed search run. */
    static void search(EditText field, String text) {
        field.setText(text);
        pause(3);
    }

    /**
     * Rows and names are paired by index, so both lists must be in the same order and names at
     * least as long as rows; returns the names of the rows that are visible.
     */
    static List<String> visible(List<? extends View> rows, List<String> names) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getVisibility() == View.VISIBLE) shown.add(names.get(i));
        }
        return shown;
    }

    /**
     * The app opens once a JVM, but each test starts with a fresh main looper and instrumentation:
     * the activity is pointed at this test's instrumentation (where the activities it starts are
     * recorded), and its window's traversal, dropped with the old looper, is scheduled again.
     */
    @Before
    public void openApp() {
        App.open();
    }

    /** Reads the stored data back as a new start does (screens are built afresh). */
    static void readBack() {
        ReceiptData.initData();
        // Clearing the flag makes the room list build its cards again from the reloaded data the
        // next time it opens.
        RoomListScreen.initialized = false;
    }

    @Test
    public void roomsAreAddedEditedDeletedAndFiltered() {
        openRooms();
        assertEquals(RoomListScreen.root, AppUtils.currentScreen);
        // Rooms already stored take indexes 0 to n-1, so the two new rooms land at n and n+1.
        int n = ReceiptData.serviceCodes.size();
        for (String name : new String[] {"Mawar 1", "Melati 2"}) {
            addRoom();
            saveRoom(name, "1500000");
        }
        assertEquals(RoomListScreen.root, AppUtils.currentScreen);
        assertEquals("Melati 2", ReceiptData.serviceNames.get(n + 1));

        // The first new room is edited, and the form's header shows "Ubah Kamar"; it is saved as
        // "Mawar 3" at 1,600,000.
        RoomListScreen.editButtons.get(n).performClick();
        assertEquals("Ubah Kamar", RoomForm3.headerText.getText().toString());
        saveRoom("Mawar 3", "1600000");
        // "Melati 2" at n+1 is deleted once the dialog is confirmed.
        RoomListScreen.deleteButtons.get(n + 1).performClick();
        App.clickDialog(AlertDialog.BUTTON_POSITIVE);

        // Searching "MAWAR" shows "Mawar 3" and hides every other card, so the match ignores case.
        search(RoomListScreen.searchField, "MAWAR");
        assertEquals(List.of("Mawar 3"), visible(RoomListScreen.roomCards, ReceiptData.serviceNames));

        addRoom();
        // A name of a single space is refused as empty.
        saveRoom(" ", "1500000");
        assertEquals("Nama Kamar tidak boleh kosong", shown());

        readBack();
        // After reloading: one room more than at the start, the edit kept, and the deleted room
        // gone.
        assertEquals(n + 1, ReceiptData.serviceCodes.size());
        assertEquals("Mawar 3", ReceiptData.serviceNames.get(n));
        assertEquals(1600000, (int) ReceiptData.serviceMonthly.get(n));
        assertFalse(ReceiptData.serviceNames.contains("Melati 2"));
    }


    @Test
    public void roomFormRefusesDuplicateNameMissingOrTooHighPrice() {
        openRooms();
        int n = ReceiptData.serviceCodes.size();
        addRoom();
        // This name, trailing space included, is refused as the same as a stored room's name.
        saveRoom("kamar lantai 1 no.1 ", "1500000");
        assertEquals("Nama Kamar sudah ada, input nama kamar yang lain", shown());
        // 100,000,000 is over the 99,000,000 limit.
        saveRoom("Kamar Baru", "100000000");
        assertEquals("Tidak sesuai, biaya Jasa tidak boleh lebih besar dari 99.000.000", shown());
        // a digit typed that takes the price past the int range: capped at 2,000,000,000
        saveRoom("Kamar Baru", "300000000");
        // The field now holds 300,000,000; one more "0" makes 3,000,000,000, which is past the int
        // maximum of 2,147,483,647.
        saveRoom("Kamar Baru", RoomForm3.monthlyPriceInput.getText() + "0");
        assertEquals(2000000000, RoomForm3.monthlyPrice);
        // An empty monthly price is refused; the form stays open and none of these saves added a
        // room.
        saveRoom("Kamar Baru", "");
        assertEquals("Biaya sewa bulanan tidak boleh kosong", shown());
        assertEquals(RoomForm3.container, AppUtils.currentScreen);
        assertEquals(n, ReceiptData.serviceCodes.size());
    }

    @Test
    public void roomExportWritesTheListedRowsAndOpensTheFile() throws Exception {
        openRooms();
        App.tapCode(RoomListScreen.root, ClickHandler.class, 15);
        App.tap(RoomListScreen.root, "Export Excel");
        Intent view = shadowOf(AppUtils.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        Uri uri = view.getData();
        // The file is shared under the "buku.kost" authority, and its path follows a "/root"
        // prefix that is cut off to reach the file.
        assertEquals("buku.kost", uri.getAuthority());
        File file = new File(uri.getPath().substring("/root".length()));
        assertTrue(file.getName().startsWith("Buku Kost.Kamar.."));

        Sheet sheet = Workbook.getWorkbook(file).getSheet("Data Kamar");
        List<String> listed = new ArrayList<>();
        // Only entries with a nonempty code are listed, and the sheet must hold exactly those, in
        // the same order.
        for (int i = 0; i < ReceiptData.serviceCodes.size(); i++) {
            if (!ReceiptData.serviceCodes.get(i).equals("")) listed.add(ReceiptData.serviceNames.get(i));
        }
        // The count sits in row 3, the header in row 5, and rooms from row 6, so the sheet has 6 +
        // listed rows.
        assertEquals("Total Kamar : " + listed.size(), sheet.getCell(0, 3).getContents());
        assertEquals("Nama Kamar", sheet.getCell(0, 5).getContents());
        for (int r = 0; r < listed.size(); r++) {
            assertEquals(listed.get(r), sheet.getCell(0, 6 + r).getContents());
        }
        // Column 2 of the first room's row holds 1,000,000, formatted the app's way.
        assertEquals(AppUtils.thousandsFormat.format(1000000), sheet.getCell(2, 6).getContents());
        assertEquals(6 + listed.size(), sheet.getRows());
        file.delete();
    }
}
