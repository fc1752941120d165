/*
 * Drives room bookings through the screens with the App helpers: fill opens the booking form from
 * the menu and picks a tenant, pickRoom picks the room, rent type, start day and duration, paySave
 * pays the exact bill and saves, and newBooking goes from the receipt back to an empty form. Tests
 * run in name order and share the app's static state. Each save lowers ReceiptData.trialMax, and
 * later tests see the bookings made by earlier ones. Room indexes are chosen so that saved stays
 * clash only where a test wants a clash. Results are read from the form's tags and texts, the
 * latest message dialog and the ReceiptData lists.
 */
package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.printer.ReceiptData;
import app.ui.ActionClickListener;
import app.ui.AppUtils;
import app.ui.BookingForm;
import app.ui.CalendarPanel;
import app.ui.ClickHandler;
import app.ui.DiscountForm;
import app.ui.IncomeReportView;
import app.ui.PaymentForm;
import app.ui.ReceiptClickHandler;
import app.ui.ReceiptPreview;
import app.ui.RoomForm;
import app.ui.RoomListScreen;
import app.ui.TenantForm;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

/** Booking, discount, pay and save. The trial allows 6 saves a JVM: the last test uses up the rest. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BookingTest {
    /**
     * Which button of the rent type dialog picks monthly or daily rent; the value is passed
     * straight to App.clickDialog.
     */
    static final int MONTHLY = AlertDialog.BUTTON_POSITIVE, DAILY = AlertDialog.BUTTON_NEGATIVE;

    /** The text of the message dialog shown last. */
    static String message() {
        // Returns an empty string when the latest dialog's view is not a TextView, so an equals,
        // startsWith or contains check fails as an assertion instead of throwing.
        View view = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    static void pickDay(String day) {
        // Skips the first seven cells, since day 1 lands no earlier than cell 7 (6 + DAY_OF_WEEK,
        // where Sunday is 1). It clicks the first later cell whose text equals the day.
        for (int i = 7; i < 49; i++) {
            if (CalendarPanel.dayCells[i].getText().toString().equals(day)) {
                CalendarPanel.dayCells[i].performClick();
                App.idle();
                return;
            }
        }
        // Reached when no cell from 7 to 48 shows the day, for example a day past the end of the
        // shown month.
        fail("no day " + day);
    }

    /** Room picker, room card, rent type dialog, start date in the calendar, duration. */
    static void pickRoom(int room, int rentType, String day, String duration) {
        // ClickHandler code 25 opens the room list, the card index picks the room, and the rent
        // type dialog that follows is answered with rentType.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 25);
        RoomListScreen.roomCards.get(room).performClick();
        App.idle();
        App.clickDialog(rentType);
        // The start calendar is opened and a day picked before the duration is typed, so the
        // duration watcher recomputes the end and the totals with the room and start already set.
        BookingForm.rentStartValue.performClick();
        pickDay(day);
        BookingForm.durationInput.setText(duration);
        App.idle();
    }

    /** A booking filled from the menu: tenant picker and row, then the room. */
    static void fill(int tenant, int room, int rentType, String day, String duration) {
        App.menu("Booking Kamar");
        // Code 24 opens the tenant list; index 0 is the seeded tenant "Reguler", as OpenAppTest
        // checks.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        TenantForm.tenantFrames.get(tenant).performClick();
        App.idle();
        pickRoom(room, rentType, day, duration);
    }

    /** Pay icon, exact payment, save; the receipt opens. */
    static void paySave() {
        // Code 29 opens the payment form. "Byr Pas" enters the exact bill, so the change is zero
        // and the save passes both change checks.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        App.tap(PaymentForm.root, "Byr Pas");
        App.tap(PaymentForm.root, "Simpan");
        // A successful save ends on the receipt. A refused save leaves the payment form current
        // and fails here.
        assertSame(ReceiptPreview.container, AppUtils.currentScreen);
    }

    /** Back from the receipt to a new, empty booking. */
    static void newBooking() {
        // ReceiptClickHandler code 0 leaves the receipt for a fresh booking form; the last test
        // shows that this reset keeps no rent type.
        App.tapCode(ReceiptPreview.container, ReceiptClickHandler.class, 0);
    }

    /**
     * Adds the months first, then the days, to a date in AppUtils.isoDateFormat. With a start on
     * the 10th, (3, -1) gives the 9th three months later, which is the inclusive end of a
     * three-month stay.
     */
    static String plusDays(String iso, int months, int days) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(AppUtils.isoDateFormat.parse(iso));
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DATE, days);
        return AppUtils.isoDateFormat.format(c.getTime());
    }

    @Test
    public void bookTwoRoomsMonthlyAndDaily() throws Exception {
        // Tenant 0 rents room 0 monthly from the 10th for 3 months. The start and end tags hold
        // ISO dates, the same form that plusDays returns.
        fill(0, 0, MONTHLY, "10", "3");
        String start = BookingForm.rentStartValue.getTag().toString();
        assertEquals(plusDays(start, 3, -1), BookingForm.rentEndValue.getTag());
        // 3,000,000 for three months is 1,000,000 a month for room 0; with no discount, the total
        // and the grand total match.
        assertEquals("3,000,000", BookingForm.totalValue.getText().toString());
        assertEquals("3,000,000", BookingForm.grandTotalValue.getText().toString());
        paySave();
        newBooking();

        // Five days from the 10th end on the 14th (start plus 4, both ends counted), and 300,000
        // for five days is 60,000 a day for room 1.
        fill(0, 1, DAILY, "10", "5");
        assertEquals(plusDays(start, 0, 4), BookingForm.rentEndValue.getTag());
        assertEquals("300,000", BookingForm.grandTotalValue.getText().toString());
        paySave();

        // The two sales just saved are the last two entries of the parallel sales lists. Each
        // keeps its room's service name, its rent type word and its grand total.
        int last = ReceiptData.salesCodes.size() - 1;
        assertEquals(ReceiptData.serviceNames.get(0), ReceiptData.salesServiceNames.get(last - 1));
        assertEquals(ReceiptData.serviceNames.get(1), ReceiptData.salesServiceNames.get(last));
        assertEquals("bulan", ReceiptData.salesRentTypes.get(last - 1));
        assertEquals("hari", ReceiptData.salesRentTypes.get(last));
        assertEquals(3000000, (int) ReceiptData.salesGrandTotals.get(last - 1));
        assertEquals(300000, (int) ReceiptData.salesGrandTotals.get(last));
        newBooking();
    }

    @Test
    public void calendarPutsTheFirstUnderItsWeekdayInAnyLanguage() {
        // The week starts on Monday in the German locale, so a grid that followed the locale would
        // shift the 1st. The old default is restored in finally, before the assertions, so later
        // tests keep it.
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            App.menu("Booking Kamar");
            BookingForm.rentStartValue.performClick();
            App.idle();
        } finally {
            Locale.setDefault(language);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in any locale. The 1st of the current
        // month must therefore sit in cell 7 on a Sunday and in cell 13 on a Saturday, so the
        // grid's columns start on Sunday whatever the language.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals("1", CalendarPanel.dayCells[6 + first.get(Calendar.DAY_OF_WEEK)].getText().toString());
    }

    @Test
    public void discountTakenOffAndFollowsDuration() {
        // Room 2 monthly for 3 months comes to 3,000,000; ClickHandler code 28 opens the discount
        // form.
        fill(0, 2, MONTHLY, "10", "3");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 28);
        // Percent buttons add up: 10 % then 5 % gives 15%. 15% of 3,000,000 is 450,000, which
        // leaves 2,550,000.
        App.tap(DiscountForm.container, "10 %");
        App.tap(DiscountForm.container, "5 %");
        assertEquals("15%", DiscountForm.valueText.getText().toString());
        App.tap(DiscountForm.container, "Simpan");
        assertSame(BookingForm.rootLayout, AppUtils.currentScreen);
        assertEquals("450,000", BookingForm.discountValue.getText().toString());
        assertEquals("2,550,000", BookingForm.grandTotalValue.getText().toString());

        // the duration watcher recomputes the percent discount and the grand total
        BookingForm.durationInput.setText("4");
        // Four months make 4,000,000: 15% of that is 600,000, and 3,400,000 remains.
        App.idle();
        assertEquals("600,000", BookingForm.discountValue.getText().toString());
        assertEquals("3,400,000", BookingForm.grandTotalValue.getText().toString());

        // an amount discount replaces the percent one and stays as the duration changes
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 28);
        // Two taps of Rp 50,000 make an amount discount of 100,000. After cutting the stay to two
        // months (2,000,000), the discount stays 100,000 and the grand total is 1,900,000.
        App.tap(DiscountForm.container, "Rp 50,000");
        App.tap(DiscountForm.container, "Rp 50,000");
        App.tap(DiscountForm.container, "Simpan");
        BookingForm.durationInput.setText("2");
        App.idle();
        assertEquals("100,000", BookingForm.discountValue.getText().toString());
        assertEquals("1,900,000", BookingForm.grandTotalValue.getText().toString());
    }

    @Test
    public void emptyBillEmptyTenantAndDoubleBookingRefused() {
        // Room 3 daily from the 10th for 3 days takes the 10th, 11th and 12th, and the save uses
        // up one trial count.
        fill(0, 3, DAILY, "10", "3");
        paySave();
        newBooking();

        // The fresh form has neither room nor tenant, and the bill message comes first, so the
        // bill is checked before the tenant. With a room but no tenant, the tenant message shows
        // and the form stays current.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertEquals("Tagihan tidak boleh kosong atau minus", message());
        pickRoom(3, DAILY, "13", "1");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertEquals("Penyewa tidak boleh kosong", message());
        assertSame(BookingForm.rootLayout, AppUtils.currentScreen);

        // days 10-12 are taken: a stay starting on the 12th (last day) is refused, the 13th is free
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        TenantForm.tenantFrames.get(0).performClick();
        App.idle();
        pickRoom(3, DAILY, "12", "1");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertTrue(message().startsWith("kamar ini sudah di booking"));
        assertSame(BookingForm.rootLayout, AppUtils.currentScreen);
        // a stay from the 9th to the 13th holds the taken days: refused too
        pickRoom(3, DAILY, "9", "5");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertTrue(message().startsWith("kamar ini sudah di booking"));
        // The 13th, the day after the taken ones, passes every check and reaches the payment form;
        // nothing is saved, so no trial count is used.
        pickRoom(3, DAILY, "13", "1");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertSame(PaymentForm.root, AppUtils.currentScreen);
    }

    @Test
    public void payChecksChangeThenSavesSaleWithKtpPhoto() {
        // a tenant with a KTP photo from the camera, added through the tenant picker
        Activity activity = App.open();
        // Code 24 opens the tenant list, then ActionClickListener codes 25 and 23 on its form
        // frame lead to the fields held in RoomForm, where the new tenant is typed.
        App.menu("Booking Kamar");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        App.tapCode(TenantForm.formFrame, ActionClickListener.class, 25);
        App.tapCode(TenantForm.formFrame, ActionClickListener.class, 23);
        RoomForm.nameInput.setText("Budi");
        RoomForm.phoneInput.setText("081234567890");
        RoomForm.ktpInput.setText("3201010101010001");
        // ClickHandler code 2 comes before the activity result for request 731, and code 1 follows
        // it, after which the tenant "Budi" is in customerNames.
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 2);
        // the camera's answer to request 731 (the picture itself stays on the device)
        ((a000_MainActivity) activity).onActivityResult(731, Activity.RESULT_OK, null);
        App.tapCode(RoomForm.rootLayout, ClickHandler.class, 1);
        // The new tenant is looked up by name, and its photo, stored under cust_ktp_foto plus its
        // customer id, must not be empty.
        int tenant = ReceiptData.customerNames.indexOf("Budi");
        assertNotEquals("", ReceiptData.getBitmapString("cust_ktp_foto" + ReceiptData.customerIds.get(tenant)));

        fill(tenant, 4, MONTHLY, "20", "1");
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        // Paying only 1,000 against a one-month bill leaves negative change, so the save is
        // refused.
        App.tap(PaymentForm.root, "Rp 1,000");
        App.tap(PaymentForm.root, "Simpan");
        assertEquals("batal, kembalian minus", message());
        App.tap(PaymentForm.root, "Byr Pas");
        // The exact bill plus 100,000 and 1,000 gives change of 101,000, over the 100,000 limit.
        // This save is refused too, and the payment form stays current.
        App.tap(PaymentForm.root, "Rp 100,000");
        App.tap(PaymentForm.root, "Rp 1,000");
        App.tap(PaymentForm.root, "Simpan");
        assertEquals("batal, kembalian tidak bisa lebih dari 100 ribu", message());
        assertSame(PaymentForm.root, AppUtils.currentScreen);

        // The count is read before the save, because a save lowers ReceiptData.trialMax by one,
        // stores it in the trial_max setting and names the new limit in its message.
        int trial = Integer.parseInt(ReceiptData.trialMax);
        App.tap(PaymentForm.root, "Byr Pas");
        App.tap(PaymentForm.root, "Simpan");
        assertSame(ReceiptPreview.container, AppUtils.currentScreen);
        assertTrue(ReceiptPreview.previewText.contains("Penyewa : Budi"));
        assertEquals(String.valueOf(trial - 1), ReceiptData.trialMax);
        assertEquals(ReceiptData.trialMax, ReceiptData.getStringSetting("trial_max"));
        assertTrue(message().contains("maksimal " + (trial - 1) + " transaksi"));

        // the sale keeps the KTP number and photo: the income report shows the photo
        int sale = ReceiptData.salesCodes.size() - 1;
        // The sale's KTP number is stored under sales_cust_ktp followed by the sale's code.
        assertEquals("3201010101010001", ReceiptData.getStringSetting("sales_cust_ktp" + ReceiptData.salesCodes.get(sale)));
        App.menu("Laporan Pendapatan");
        // Photo buttons carry tags that start with the sale's list index and a semicolon. Each
        // matching button is clicked, and the dialog it opens must show an ImageView.
        for (TextView button : IncomeReportView.fotoKtpViews) {
            if (button.getTag().toString().startsWith(sale + ";")) {
                button.performClick();
            }
        }
        App.idle();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView() instanceof ImageView);
    }

    @Test
    public void roomsRefusedOnceTrialIsUsedUpAfterEndOfUse() {
        // Rooms from 5 upward carry no earlier stays. Each round saves one daily booking on the
        // 25th until the count reaches 0; in name order, after four saves by earlier tests, that
        // takes two rounds.
        int room = 5;
        while (!ReceiptData.trialMax.equals("0")) {
            fill(0, room++, DAILY, "25", "1");
            paySave();
            newBooking();
        }
        // With the trial used up, the room picker is refused with a message naming 0 transactions,
        // and the form stays current.
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 25);
        assertTrue(message().startsWith("Voucher Tidak Aktif. \nmaksimal 0 transaksi"));
        assertSame(BookingForm.rootLayout, AppUtils.currentScreen);

        // the booking reset after the receipt keeps no rent type: a duration without a room is refused
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 24);
        TenantForm.tenantFrames.get(0).performClick();
        App.idle();
        // No rent type survives the reset, so typing a duration asks for a room first. Pay then
        // stays on the form, and the count stays at 0.
        BookingForm.durationInput.setText("3");
        App.idle();
        assertEquals("pilih kamar terlebih dahulu", message());
        App.tapCode(BookingForm.rootLayout, ClickHandler.class, 29);
        assertSame(BookingForm.rootLayout, AppUtils.currentScreen);
        assertEquals("0", ReceiptData.trialMax);
    }
}
