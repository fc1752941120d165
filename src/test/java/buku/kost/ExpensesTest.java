/*
 * Exercises the expense screen reached from the "Pengeluaran" menu: expenses are added, edited,
 * deleted and exported, a category is renamed, and the form's refusals are checked. The helpers
 * open the add form, fill and save it, pick a day on the calendar and find a listed row by its
 * description. ReceiptData.initData reloads the stored data so that results are checked after a
 * read back. Method order is not fixed and the tests of this class share the app's data, so checks
 * rely on totals and counts taken at the start of a test.
 */
package buku.kost;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.printer.ReceiptData;
import app.ui.ActionClickListener;
import app.ui.AppUtils;
import app.ui.CalendarPanel;
import app.ui.DialogViews;
import app.ui.ExpenseForm;
import app.ui.ExpenseForm2;
import app.ui.ExpenseScreen;

import java.io.File;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Expenses and expense categories, from the menu "Pengeluaran". */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    /** Menu "Pengeluaran", its menu icon, "(+) Pengeluaran": the empty add form. */
    static void openAddForm() {
        App.menu("Pengeluaran");
        // ActionClickListener code 8 opens the screen's menu panel, whose "(+) Pengeluaran" entry
        // shows the add form.
        App.tapCode(ExpenseScreen.rootLayout, ActionClickListener.class, 8);
        App.tap(ExpenseScreen.menuPanel, "(+) Pengeluaran");
    }

    /** Fills the open expense form (category row of the category list, -1 for none) and saves. */
    static void fillAndSave(int category, String description, String amount) {
        // A negative category skips the picker so that the empty-category refusal can be reached;
        // any other value is a row index of ExpenseForm2.detailFrames.
        if (category >= 0) {
            ExpenseForm.categoryField.performClick();
            App.idle();
            ExpenseForm2.detailFrames.get(category).performClick();
            App.idle();
        }
        ExpenseForm.descriptionField.setText(description);
        ExpenseForm.amountField.setText(amount);
        // Code 13 saves. A refused save leaves the form open, so fillAndSave can be called again
        // on the same form.
        App.tapCode(ExpenseForm.container, ActionClickListener.class, 13);
    }

    /** On the open day calendar: goes back to last month (once) and taps its 15th. */
    static void pickDay15OfLastMonth() {
        Calendar shown = Calendar.getInstance();
        shown.setTime(CalendarPanel.currentDate);
        // Only the month is compared: the calendar is moved back once when it shows the current
        // month and is left alone otherwise, so a second call does not go back again.
        if (shown.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            CalendarPanel.prevButton.performClick();
        }
        // Every cell is scanned, nulls skipped, and the first one showing 15 is clicked; if none
        // shows it, nothing happens.
        for (TextView cell : CalendarPanel.dayCells) {
            if (cell != null && cell.getText().toString().equals("15")) {
                cell.performClick();
                App.idle();
                return;
            }
        }
    }

    /** The listed expense row whose details hold this description. */
    private static FrameLayout row(String description) {
        for (FrameLayout row : ExpenseScreen.rowLayouts) {
            // The description must stand on a line of its own in the row's details, so "Wifi" does
            // not match a line that only contains it as part of a longer text.
            if (!App.texts(row, "\n" + description + "\n").isEmpty()) {
                return row;
            }
        }
        throw new AssertionError("no row " + description);
    }

    private static String total(int amount) {
        // Built with the app's own rupiah format, so the grouping matches the label on screen.
        return "Total Pengeluaran : " + AppUtils.rupiahFormat.format(amount);
    }

    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // An empty search string is contained in every text, so this collects every TextView under
        // the latest dialog, each followed by a bar.
        for (TextView view : App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")) {
            text.append(view.getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void expensesOfThePeriodAreAddedEditedDeletedAndExported() throws Exception {
        App.menu("Pengeluaran");
        // Expenses already listed for today count toward the total, so it is checked as an
        // increase over this value.
        int before = ExpenseScreen.totalAmount;
        openAddForm();
        fillAndSave(2, "Wifi", "150000");
        openAddForm();
        fillAndSave(3, "PLN", "250000");
        // dated last month: outside the listed period (today)
        openAddForm();
        App.tapCode(ExpenseForm.container, ActionClickListener.class, 14);
        pickDay15OfLastMonth();
        // Code 14 opens the date calendar. "Lampu" is dated the 15th of last month and stays out
        // of today's period, so the total rises only by 150,000 + 250,000 = 400,000.
        fillAndSave(6, "Lampu", "99000");
        assertEquals(total(before + 400000), ExpenseScreen.totalText.getText().toString());
        assertEquals(0, App.texts(ExpenseScreen.listLayout, "Lampu").size());

        // Code 11 on a row shows its options; "Ubah" fills the form with the stored amount, shown
        // in rupiah.
        App.tapCode(row("Wifi"), ActionClickListener.class, 11);
        App.tap(row("Wifi"), "Ubah");
        assertEquals("Rp 150,000", ExpenseForm.amountField.getText().toString());
        ExpenseForm.amountField.setText("175000");
        App.tapCode(ExpenseForm.container, ActionClickListener.class, 13);
        // Raising Wifi from 150,000 to 175,000 adds 25,000, so 400,000 becomes 425,000.
        assertEquals(total(before + 425000), ExpenseScreen.totalText.getText().toString());

        App.tapCode(row("PLN"), ActionClickListener.class, 11);
        App.tap(row("PLN"), "Hapus");
        App.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The confirmed delete of PLN takes 250,000 off 425,000, leaving 175,000.
        assertEquals(total(before + 175000), ExpenseScreen.totalText.getText().toString());

        // the stored data read back: the edit kept, the deleted one gone
        ReceiptData.initData();
        App.menu("Pengeluaran");
        assertEquals(total(before + 175000), ExpenseScreen.totalText.getText().toString());
        // After the reload, the Wifi row still shows the name of category row 2, "Beban Internet".
        assertEquals(1, App.texts(row("Wifi"), "Beban Internet").size());
        assertEquals(0, App.texts(ExpenseScreen.listLayout, "PLN").size());

        App.tapCode(ExpenseScreen.rootLayout, ActionClickListener.class, 8);
        App.tap(ExpenseScreen.menuPanel, "Export Excel");
        // The export starts an activity with an Excel intent; its Uri path starts with /root,
        // which is cut off to reach the written file.
        Intent view = shadowOf(AppUtils.activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", view.getType());
        Sheet sheet = Workbook.getWorkbook(new File(view.getData().getPath().substring("/root".length()))).getSheet(0);
        String cells = "";
        // Rows from 6 onward are read, with columns 1 to 3 joined by spaces and a bar after each
        // row, so the check needs category, description and amount on one row.
        for (int r = 6; r < sheet.getRows(); r++) {
            cells += sheet.getCell(1, r).getContents() + " " + sheet.getCell(2, r).getContents() + " " + sheet.getCell(3, r).getContents() + "|";
        }
        assertTrue(cells, cells.contains("Beban Internet Wifi 175,000|"));
        assertTrue(cells, !cells.contains("PLN"));
    }

    @Test
    public void renamedCategoryShowsInTheExpenseList() {
        openAddForm();
        fillAndSave(7, "Sampah", "20000");
        openAddForm();
        ExpenseForm.categoryField.performClick();
        App.idle();
        // Category row 7 is used twice: the expense is saved under it, then code 19 on the row
        // shows "Ubah". That opens an input dialog holding the current name, and code 21 on its
        // panel saves the new name and returns to the category list.
        App.tapCode(ExpenseForm2.detailFrames.get(7), ActionClickListener.class, 19);
        App.tap(ExpenseForm2.detailFrames.get(7), "Ubah");
        assertEquals("Beban Lain-lain", DialogViews.inputField.getText().toString());
        DialogViews.inputField.setText("Beban Kebersihan");
        App.tapCode(DialogViews.panelFrame, ActionClickListener.class, 21);
        assertEquals(ExpenseForm2.contentFrame, AppUtils.currentScreen);
        assertEquals(1, App.texts(ExpenseForm2.detailFrames.get(7), "Beban Kebersihan").size());

        // After the reload, the "Sampah" expense shows the new category name.
        ReceiptData.initData();
        App.menu("Pengeluaran");
        assertEquals(1, App.texts(row("Sampah"), "Beban Kebersihan").size());
    }

    @Test
    public void expenseFormRefusesEmptyCategoryEmptyAmountAndMarkers() {
        App.menu("Pengeluaran");
        // The number of expense codes is taken first, and none of the three refused saves may add
        // one.
        int count = ReceiptData.expenseCodes.size();
        openAddForm();
        // The first save has no category. The second picks row 1 but leaves the amount empty, and
        // the third has both but a semicolon in the description.
        fillAndSave(-1, "Sapu", "5000");
        assertTrue(dialogText().contains("Beban Usaha tidak boleh kosong"));
        fillAndSave(1, "Sapu", "");
        assertTrue(dialogText().contains("Biaya Pengeluaran tidak boleh kosong"));
        fillAndSave(1, "Sapu;Pel", "5000");
        assertTrue(dialogText().contains("tidak boleh diinput"));
        assertEquals(ExpenseForm.container, AppUtils.currentScreen);
        assertEquals(count, ReceiptData.expenseCodes.size());
    }
}
