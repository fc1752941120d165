/*
 * Drives the app's booking screens to create sales, then checks the income report and the profit
 * and loss report built from them. The sale helper walks the booking form from the room and tenant
 * choice through payment to the receipt and back. addTenantWithPhoto stores a tenant whose KTP
 * picture comes from a file written into the app's documents folder. The income test filters by
 * tenant, opens the photo and exports to an Excel file read back with jxl. It then deletes a sale
 * and checks that the sale stays gone after the stored data is reloaded. The profit and loss test
 * dates its sales and expenses in last month and reads the report's lines back as joined text.
 */
package buku.kost;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.printer.ReceiptData;
import app.ui.ActionClickListener;
import app.ui.ActionClickListener5;
import app.ui.AppUtils;
import app.ui.BookingForm;
import app.ui.CalendarScreen;
import app.ui.ClickHandler;
import app.ui.ExpenseForm;
import app.ui.IncomeReportView;
import app.ui.PaymentForm;
import app.ui.ProfitLossReport;
import app.ui.ReceiptClickHandler;
import app.ui.ReceiptPreview;
import app.ui.RoomForm;
import app.ui.RoomListScreen;
import app.ui.TenantForm;
import app.ui.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Income report and profit and loss, on sales entered through the booking screens. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** Books a room (monthly or daily) for a listed tenant and pays the exact total. */
    private static void sale(int room, boolean monthly, String days, String tenant, boolean lastMonth) {
        App.menu("Booking Kamar");
        // With lastMonth set, the form's date is moved to day 15 of last month before anything
        // else, so the profit and loss test finds the sale under that month.
        if (lastMonth) {
            App.tapCode(BookingForm.rootLayout, ClickHandler.class, 23);
            ExpensesTest.pickDay15OfLastMonth();
        }
        // Code 25 opens the room list; room is an index into its cards, in the list's order.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 25);
        RoomListScreen.roomCards.get(room).performClick();
        App.idle();
        // The room's dialog decides the rate: the positive button books monthly, the negative
        // daily.
        App.clickDialog(monthly ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        // Code 24 opens the tenant list; the tenant is chosen by clicking the row that holds its
        // "Penyewa : name" text.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        ((View) App.texts(TenantForm.formFrame, "Penyewa : " + tenant).get(0).getParent()).performClick();
        App.idle();
        // days is typed as text and is read as months or days, depending on the choice made in the
        // dialog.
        BookingForm.durationInput.setText(days);
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        App.tapCode(PaymentForm.root, ActionClickListener5.class, 19);
        App.tapCode(PaymentForm.root, ActionClickListener5.class, 22);
        // back from the receipt: a new transaction (receipt date today again)
        App.tapCode(ReceiptPreview.container, ReceiptClickHandler.class, 0);
    }

    /** Adds a tenant with a KTP photo from the camera, through the booking's tenant picker. */
    private static void addTenantWithPhoto(String name) throws Exception {
        App.menu("Booking Kamar");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        App.tapCode(TenantForm.formFrame, ActionClickListener.class, 25);
        App.tap(TenantForm.menuBar, "(+) Penyewa");
        RoomForm.nameInput.setText(name);
        RoomForm.phoneInput.setText("081234567890");
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 2);
        // A 40x30 picture of one colour is written as a JPEG to img.jpg in the app's documents
        // folder before the camera result comes back.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(new File(AppUtils.documentsPath, "img.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result arrives with -1, the value of Activity.RESULT_OK, and no Intent data, so the
        // picture the app keeps can only come from that file; the save tap follows.
        App.open().onActivityResult(731, -1, null);
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 1);
    }

    /** The sale's detail buttons: the row's menu icon, then the button. */
    private static void detail(int row, String button) {
        App.tapCode(IncomeReportView.rowLayouts.get(row), ReceiptClickHandler.class, 6);
        App.tap(IncomeReportView.rowLayouts.get(row), button);
    }

    /**
     * The report's total as it is shown, such as "Rp 1,120,000".
     */
    private static String income() {
        return IncomeReportView.totalView.getText().toString();
    }

    @Test
    public void incomeReportListsFiltersShowsPhotoDeletesAndExports() throws Exception {
        addTenantWithPhoto("Budi");
        // Room 0 for one month to Reguler and room 1 for two days to Budi give a total of
        // 1,000,000 + 120,000 = 1,120,000; deleting Budi's sale later leaves the 1,000,000.
        sale(0, true, "1", "Reguler", false);
        sale(1, false, "2", "Budi", false);

        App.menu("Laporan Pendapatan");
        assertEquals("Rp 1,120,000", income());
        assertEquals(2, IncomeReportView.rowLayouts.size());

        // tenant filter: only Budi's sale, with its photo
        App.tapCode(IncomeReportView.container, ReceiptClickHandler.class, 13);
        App.tap(IncomeReportView.filterPanel, "Penyewa");
        ((View) App.texts(TenantForm.formFrame, "Penyewa : Budi").get(0).getParent()).performClick();
        App.idle();
        assertEquals("Rp 120,000", income());
        assertEquals(1, IncomeReportView.rowLayouts.size());
        // Budi's row has a photo, so a dialog shows it and the image view holds a drawable.
        detail(0, "Foto KTP");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) AppUtils.iconView).getDrawable());
        App.tapCode(IncomeReportView.container, ReceiptClickHandler.class, 13);
        // "Kosongkan" clears the filter and brings both rows back.
        App.tap(IncomeReportView.filterPanel, "Kosongkan");
        assertEquals("Rp 1,120,000", income());
        // Row 0 is Reguler's sale, whose tenant has no photo, so a message dialog shows instead of
        // the picture.
        detail(0, "Foto KTP");
        assertTrue(ExpensesTest.dialogText().contains("tidak ada foto"));

        // The export starts a viewer for the file it wrote; the Uri path is the file path behind a
        // "/root" prefix, which is cut off to open the workbook.
        App.tapCode(IncomeReportView.container, ReceiptClickHandler.class, 10);
        Intent view = shadowOf(AppUtils.activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", view.getType());
        Sheet sheet = Workbook.getWorkbook(new File(view.getData().getPath().substring("/root".length()))).getSheet(0);
        // jxl cells are addressed (column, row): the total sits in row 6, and Budi's 120,000 is in
        // column 2 of row 10.
        assertEquals("Total Pendapatan : Rp 1,120,000", sheet.getCell(0, 6).getContents());
        assertEquals("120,000", sheet.getCell(2, 10).getContents());

        // Row 1 is Budi's sale; confirming removes its 120,000, which leaves 1,000,000 and takes
        // Budi's name off the list.
        detail(1, "Hapus");
        App.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rp 1,000,000", income());
        assertEquals(0, App.texts(IncomeReportView.listLayout, "Budi").size());
        // the stored sales read back: the deleted one stays gone
        ReceiptData.initData();
        App.menu("Laporan Pendapatan");
        assertEquals("Rp 1,000,000", income());
        assertEquals(1, IncomeReportView.rowLayouts.size());
    }

    /** Each line of the report: its texts joined by a space. */
    private static List<String> reportRows() {
        List<String> rows = new ArrayList<>();
        // Each child of the content layout is one line; all its texts, matched by the empty
        // string, are joined with spaces, and trim drops the leading one, so "Beban Internet" and
        // "150,000" give "Beban Internet 150,000".
        for (int i = 0; i < ProfitLossReport.contentLayout.getChildCount(); i++) {
            String row = "";
            for (TextView text : App.texts(ProfitLossReport.contentLayout.getChildAt(i), "")) {
                row = (row + " " + text.getText()).trim();
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void profitAndLossOfThePickedMonthIsIncomeLessExpensesByCategory() {
        // Two daily sales dated day 15 of last month, on rooms 2 and 3 for one and two days, make
        // 180,000 of income.
        sale(2, false, "1", "Reguler", true);
        sale(3, false, "2", "Reguler", true);
        // Two expenses on the same day: 150,000 under category 2 and 250,000 under category 3,
        // which the report shows as internet and as electricity and water.
        ExpensesTest.openAddForm();
        App.tapCode(ExpenseForm.container, ActionClickListener.class, 14);
        ExpensesTest.pickDay15OfLastMonth();
        ExpensesTest.fillAndSave(2, "Wifi", "150000");
        ExpensesTest.openAddForm();
        App.tapCode(ExpenseForm.container, ActionClickListener.class, 14);
        ExpensesTest.pickDay15OfLastMonth();
        ExpensesTest.fillAndSave(3, "PLN", "250000");

        App.menu("Laporan Laba Rugi");
        App.tapCode(ProfitLossReport.formLayout, ReceiptClickHandler.class, 17);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Last month is December only in January, so it falls in the previous year and the picker
        // is stepped back with "<" before the month name is tapped.
        if (lastMonth.get(Calendar.MONTH) == Calendar.DECEMBER) {
            App.tap(CalendarScreen.panel, "<");
        }
        App.tap(CalendarScreen.panel, CalendarScreen.monthNames[lastMonth.get(Calendar.MONTH)]);

        List<String> rows = reportRows();
        // Rows 0 and 1 are skipped; the next six are the income and each expense category, and a
        // category with nothing spent shows no amount.
        assertEquals(Arrays.asList("Pendapatan Usaha 180,000", "Beban Usaha", "Beban Gaji", "Beban Iklan",
                "Beban Internet 150,000", "Beban Listrik dan Air 250,000"), rows.subList(2, 8));
        // Expenses total 150,000 + 250,000 = 400,000, shown negative, and the net is 180,000 -
        // 400,000 = -220,000.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Jumlah Beban Usaha -400,000", "Laba Bersih -220,000")));
        List<TextView> net = App.texts(ProfitLossReport.contentLayout, "-220,000");
        // The negative net profit is drawn in the theme's red.
        assertEquals((int) Theme.colorRed, net.get(0).getCurrentTextColor());
    }
}
