/*
 * Turns taps on the app's views into actions across its room, tenant and booking screens. Each
 * ClickHandler carries an actionId, and onClick switches on it to open forms, save rooms or
 * tenants, take or rotate an ID photo, export the room list to a spreadsheet file, or check a
 * booking. The handlers own no data; every change goes to static fields of ReceiptData, AppUtils
 * and the screen classes, which all handlers share. Screens are swapped by removing
 * AppUtils.currentScreen from bodyLayout, pointing currentScreen at the new container and adding
 * it back. The room lists in ReceiptData and RoomListScreen are indexed by one position read from
 * a clicked view's tag, so those lists must stay parallel.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import b4a.tinyfileprovider.igolub.B4AFileProvider;

import buku.kost.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;
import java.util.regex.Pattern;

import app.printer.ReceiptData;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * One listener type serves many views. The int given to the constructor fixes which branch of
 * onClick runs: ids 0 to 28 each have their own case, and any other id falls through to
 * checkBooking.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Set once at construction. For example, new ClickHandler(11) on the save icon makes every tap
     * on that icon run the business-name save branch.
     */
    public final int actionId;

    /**
     * Needs clickedItem's tag to be a decimal string giving the room's position. That one number
     * indexes RoomListScreen.actionPanels and roomCards and every ReceiptData service list alike,
     * so a tag of "2" acts on the third room in all of them. A non-numeric tag throws
     * NumberFormatException before anything changes.
     */
    private static void showEditRoom(View clickedItem) {
        int pos = Integer.valueOf(clickedItem.getTag().toString());

        // The panel's own tag holds its state. Only "off" counts as hidden, so a panel tagged
        // "off" is attached to its card and marked "on", and the next tap detaches it again. A
        // null tag would throw here.
        if (RoomListScreen.actionPanels.get(pos).getTag().toString().equals("off")) {
            RoomListScreen.actionPanels.get(pos).setTag("on");
            RoomListScreen.roomCards.get(pos).addView(RoomListScreen.actionPanels.get(pos));
        } else {
            RoomListScreen.actionPanels.get(pos).setTag("off");
            RoomListScreen.roomCards.get(pos).removeView(RoomListScreen.actionPanels.get(pos));
        }

        // editRoomIndex is set to the edited index here. saveRoom relies on it not being -1 to update
        // this room instead of adding a new one.
        ReceiptData.editRoomIndex = Integer.valueOf(clickedItem.getTag().toString());
        // currentRoomCode is copied from the code list at the edited index, so later saves and
        // persisted keys use this room's existing code.
        ReceiptData.currentRoomCode = ReceiptData.serviceCodes.get(ReceiptData.editRoomIndex);

        // The room form is built on first use only. Later visits reuse the same views and just
        // refill them below.
        if (!RoomForm3.created) {
            RoomForm3.createForm();
        }

        try {
            // The current screen is detached before currentScreen is reassigned. In the other
            // order the old view would stay in bodyLayout with nothing left pointing to it for a
            // later removal.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = RoomForm3.container;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
            RoomForm3.headerText.setText("Ubah Kamar");
            // The prices are read into monthlyPrice and dailyPrice as well as into the text
            // fields. saveRoom checks the limit against those fields, not against the text.
            RoomForm3.monthlyPrice = ReceiptData.serviceMonthly.get(ReceiptData.editRoomIndex);
            RoomForm3.dailyPrice = ReceiptData.serviceDaily.get(ReceiptData.editRoomIndex);
            // Every input is filled from the same index of its parallel service list, so name,
            // facilities, prices and notes all describe the room whose code is currentRoomCode.
            RoomForm3.nameInput.setText(ReceiptData.serviceNames.get(ReceiptData.editRoomIndex));
            RoomForm3.facilitiesInput.setText(ReceiptData.serviceFacilities.get(ReceiptData.editRoomIndex));
            // The price texts go through thousandsFormat and so carry grouping separators, while
            // monthlyPrice and dailyPrice keep the plain numbers that saveRoom checks.
            RoomForm3.monthlyPriceInput.setText(AppUtils.thousandsFormat.format(RoomForm3.monthlyPrice));
            RoomForm3.dailyPriceInput.setText(AppUtils.thousandsFormat.format(RoomForm3.dailyPrice));
            RoomForm3.notesInput.setText(ReceiptData.serviceDescriptions.get(ReceiptData.editRoomIndex));
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            // Any exception while swapping or filling is reported against the form container with
            // the show_edit marker. By then the screen may already have been swapped and partly
            // filled.
            FormHelper.showFormError(RoomForm3.container, sb, "\nshow_edit\n", ex);
        }
    }

    /**
     * Compares the tag with exact, case-sensitive menu captions and opens the first screen that
     * matches. A tag matching none does nothing, and v must carry a non-null tag or the first
     * equals call throws.
     */
    private static void openMenuByTag(View v) {
        if (v.getTag().equals("Booking Kamar"))
            BookingForm.showForm();
        else if (v.getTag().equals("Laporan Pendapatan"))
            IncomeReportView.showReport();
        else if (v.getTag().equals("Pengeluaran"))
            ExpenseScreen.show();
        else if (v.getTag().equals("Laporan Laba Rugi"))
            ProfitLossReport.showReport();
        else if (v.getTag().equals("Pengaturan Struk"))
            ReceiptSettingsForm.fillEditDetail();
        else if (v.getTag().equals("Pengaturan Printer"))
            PrinterSettingsScreen.showScreen();
        else if (v.getTag().equals("Kode Voucher")) {
            // Builds the voucher overlay on first use. It holds a close icon, a title label, a
            // single-line text view with an indigo divider, and three wide buttons stacked below.
            // The close icon routes to ActionClickListener3 id 1, and the buttons route to ids 2,
            // 3 and 4.
            if (!OverlayViews.built) {
                try {

                    OverlayViews.overlayFrame = new FrameLayout(AppUtils.activity);
                    OverlayViews.overlayIcon = new ImageView(AppUtils.activity);
                    AppUtils.buildTitleRowWithClose(OverlayViews.overlayFrame, OverlayViews.overlayIcon, "");
                    OverlayViews.overlayIcon.setOnClickListener(new ActionClickListener3(1));

                    // topOffset accumulates the top offset of each row. It is never reset here, so
                    // this block must run only once per overlay.
                    OverlayViews.topOffset += AppUtils.scaleToScreen(90);
                    // Every view is placed by absolute top and left margins inside the
                    // FrameLayout. If topOffset starts at 0, the title label ends up 90 scaled
                    // units from the top.
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), OverlayViews.topOffset, 0, 0);
                    OverlayViews.titleText = new TextView(AppUtils.activity);
                    OverlayViews.titleText.setLayoutParams(AppUtils.layoutParams);
                    OverlayViews.titleText.setText("Kode Voucher");
                    OverlayViews.titleText.setTextColor(Theme.colorIndigo);
                    OverlayViews.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (AppUtils.textSizeSp - 1));
                    OverlayViews.titleText.setTypeface(AppUtils.regularFont);
                    OverlayViews.overlayFrame.addView(OverlayViews.titleText);

                    OverlayViews.topOffset = OverlayViews.topOffset + AppUtils.scaleToScreen(17);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(80),
                            AppUtils.scaleToScreen(76));
                    // The subtitle starts at the base plus 17 and is 76 units tall. Its divider
                    // sits at the same base plus 62, so the line falls inside the text view's
                    // height, above its bottom edge.
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), OverlayViews.topOffset + AppUtils.scaleToScreen(17), 0, 0);
                    OverlayViews.subtitleText = new TextView(AppUtils.activity);
                    OverlayViews.subtitleText.setLayoutParams(AppUtils.layoutParams);
                    OverlayViews.subtitleText.setTextColor(Theme.colorBlack);
                    OverlayViews.subtitleText.setSingleLine(true);
                    OverlayViews.subtitleText.setBackground(null);
                    OverlayViews.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                    OverlayViews.subtitleText.setTypeface(AppUtils.regularFont);
                    OverlayViews.overlayFrame.addView(OverlayViews.subtitleText);

                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(60),
                            AppUtils.scaleToScreen(2));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), OverlayViews.topOffset + AppUtils.scaleToScreen(62), 0, 0);
                    OverlayViews.divider = new View(AppUtils.activity);
                    OverlayViews.divider.setBackgroundColor(Theme.colorIndigo);
                    OverlayViews.divider.setLayoutParams(AppUtils.layoutParams);
                    OverlayViews.overlayFrame.addView(OverlayViews.divider);

                    // Each button row moves topOffset down by 80 while the button is 60 tall,
                    // leaving a 20-unit gap. With a base B before this step, the three buttons
                    // start at B+80, B+160 and B+240.
                    OverlayViews.topOffset = OverlayViews.topOffset + AppUtils.scaleToScreen(80);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(60),
                            AppUtils.scaleToScreen(60));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), OverlayViews.topOffset, 0, 0);
                    // AppUtils.labelView is a shared scratch reference that is reassigned for each
                    // button. The overlay keeps each button through addView, and labelView ends up
                    // pointing at the last one.
                    AppUtils.labelView = new TextView(AppUtils.activity);
                    AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.styleSecondaryButton(AppUtils.labelView);
                    AppUtils.labelView.setText("1. Kirim kode perangkat ke whatsapp");
                    AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    AppUtils.labelView.setPadding(
                            AppUtils.scaleToScreen(24),
                            0, 0, 0);
                    AppUtils.labelView.setOnClickListener(new ActionClickListener3(2));
                    OverlayViews.overlayFrame.addView(AppUtils.labelView);

                    OverlayViews.topOffset = OverlayViews.topOffset + AppUtils.scaleToScreen(80);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(60),
                            AppUtils.scaleToScreen(60));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), OverlayViews.topOffset, 0, 0);
                    AppUtils.labelView = new TextView(AppUtils.activity);
                    AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.styleSecondaryButton(AppUtils.labelView);
                    AppUtils.labelView.setText("2A. Activation online via the internet");
                    AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    AppUtils.labelView.setPadding(
                            AppUtils.scaleToScreen(24),
                            0, 0, 0);
                    AppUtils.labelView.setOnClickListener(new ActionClickListener3(3));
                    OverlayViews.overlayFrame.addView(AppUtils.labelView);

                    OverlayViews.topOffset = OverlayViews.topOffset + AppUtils.scaleToScreen(80);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(60),
                            AppUtils.scaleToScreen(60));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), OverlayViews.topOffset, 0, 0);
                    AppUtils.labelView = new TextView(AppUtils.activity);
                    AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.styleSecondaryButton(AppUtils.labelView);
                    AppUtils.labelView.setText("2B. Paste voucher code dari Whatsapp");
                    AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    AppUtils.labelView.setPadding(
                            AppUtils.scaleToScreen(24),
                            0, 0, 0);
                    AppUtils.labelView.setOnClickListener(new ActionClickListener3(4));
                    OverlayViews.overlayFrame.addView(AppUtils.labelView);

                } catch (Exception ex) {
                    StringBuilder sb = new StringBuilder();
                    // A failure partway through reports the error against the overlay frame, which
                    // keeps whatever views were added before the throw.
                    FormHelper.showFormError(OverlayViews.overlayFrame, sb, "\ncreate_form\n", ex);
                }
                // built is set even when building threw, so a failed build is not retried.
                OverlayViews.built = true;
            }
            // The overlay is shown on every tap, whether it was just built or is being reused.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = OverlayViews.overlayFrame;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        }
        else if (v.getTag().equals("Whatsapp bila ada kendala / saran")) {
            // uriText starts empty, so if encoding fails the intent below still gets a string to
            // parse.
            String uriText = "";
            try {
                String insertText = AppUtils.appName.concat(", Halo kakak. ");
                // URLEncoder encodes for form data, so the spaces in insertText become "+" and its
                // comma becomes %2C in the text parameter. The catch is for
                // UnsupportedEncodingException, which is an IOException.
                uriText = "https://api.whatsapp.com/send?phone=+6281200000000&text=" + URLEncoder.encode(insertText, "UTF-8");
            } catch (IOException e) {
            }
            // setPackage binds the intent to the WhatsApp app. When that app is missing,
            // startActivity throws ActivityNotFoundException, and its message is shown as a short
            // toast rather than the link opening elsewhere.
            try {
                AppUtils.permissionActivity.getPackageManager();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_VIEW);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setData(Uri.parse(uriText));
                AppUtils.permissionActivity.startActivity(sendIntent);
            } catch (Exception ex1) {
                AppUtils.showShortToast(ex1.getMessage());
            }
        }
        else if (v.getTag().equals("Informasi "+AppUtils.appName)) {
            // The information panel is built once behind PhotoPanelState.initialized. The flag is
            // set only after the label has been added, and there is no try block here, so a throw
            // during the build leaves the flag unset.
            if (!PhotoPanelState.initialized) {
                PhotoPanelState.container = new FrameLayout(AppUtils.activity);
                PhotoPanelState.headerIcon = new ImageView(AppUtils.activity);
                AppUtils.buildTitleRowWithClose(PhotoPanelState.container, PhotoPanelState.headerIcon, "Informasi "+AppUtils.appName);
                PhotoPanelState.headerIcon.setOnClickListener(new ActionClickListener3(5));
                // The text is assembled from nested helper calls. It starts with two blank lines,
                // then the app name with the credit line, then the icon licence note ending in the
                // site address.
                String message = FormHelper.concatStrings(
                        FormHelper.concatStrings(
                                FormHelper.joinStrings(new StringBuilder("\n\n"), AppUtils.appName, " dibuat dan"),
                                "\ndikembangkan oleh Pengembang Contoh. "),
                        "\n\nGambar icon aplikasi ini menggunakan icon dengan lisensi gratis atau umum, dapat dipakai oleh siapa saja selama memberikan link website pembuatnya. Berikut link website pembuat gambar icon: https://icons8.com");

                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(90),
                        AppUtils.scaleToScreen(350));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(40),
                        AppUtils.scaleToScreen(60),
                        0, 0);
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                AppUtils.labelView.setText(message);
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                AppUtils.labelView.setTypeface(AppUtils.regularFont);
                // Linkify scans the label's text with this pattern. By position in the call, the
                // first null is the URL scheme and the second is the match filter, so every match
                // is linked. LinkifyMatchFilter fills the transform-filter slot, which may rewrite
                // the matched text before it becomes the URL.
                Pattern linkPattern = Pattern.compile("https://icons8.com");
                LinkifyMatchFilter matchFilter = new LinkifyMatchFilter();
                Linkify.addLinks(AppUtils.labelView, linkPattern,
                        null, null,
                        matchFilter);
                PhotoPanelState.container.addView(AppUtils.labelView);
                PhotoPanelState.initialized = true;
            }
            // Like the overlay, the panel is swapped in on every tap, whether it was just built or
            // reused.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = PhotoPanelState.container;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        }
    }

    /**
     * Validates a booking before opening the payment form. It rejects a bill below 1 and an empty
     * tenant. It then looks for an existing booking of the same room whose period touches the new
     * start or end day, or lies inside the new period.
     */
    private static void checkBooking() {
        String message;
        // A bill of 0 or below stops the check before the tenant is looked at, so a booking with
        // no bill and no tenant reports only the bill message.
        if (ReceiptData.bookingGrandTotal < 1) {
            message = "Tagihan tidak boleh kosong atau minus";
            AppUtils.showErrorDialog(message);
            return;
        }

        // Only an exactly empty name is rejected. The name is not trimmed here, so a name of
        // spaces passes.
        if (ReceiptData.bookingTenantName.equals("")) {
            message = "Penyewa tidak boleh kosong";
            AppUtils.showErrorDialog(message);
            return;
        }

        boolean openPaymentForm = true;
        int startDay = 0;
        int endDay = 0;
        // The period is read from the tags of the two date views, not from their visible text.
        // Each tag must hold the date as an integer string whose numeric order follows date order,
        // and a non-numeric tag throws NumberFormatException.
        startDay = Integer.valueOf(BookingForm.rentStartValue.getTag().toString());
        endDay = Integer.valueOf(BookingForm.rentEndValue.getTag().toString());

        // Stays -1 when no row of the same room overlaps. Otherwise it holds the index of the
        // first overlapping row in the parallel sales lists.
        int clashIndex = -1;
        for (int x = 0; x < ReceiptData.salesCodes.size(); x++) {
            // Only rows with a non-empty sale code and the same room name as ReceiptData.bookingRoomName
            // are compared. The first clash found stops the search.
            if (!ReceiptData.salesCodes.get(x).equals("") && ReceiptData.salesServiceNames.get(x).equals(ReceiptData.bookingRoomName)) {
                // tanggal mulai berada di dalam periode booking lain
                if ((startDay > Integer.valueOf(ReceiptData.salesStartDates.get(x))) != (startDay > Integer.valueOf(ReceiptData.salesEndDates.get(x)))) {
                    // Worked example against a stored period from day 5 to day 10. A new start of
                    // 7 gives true against 5 and false against 10, so the two results differ and
                    // the row clashes. A start of 10 also clashes, because 10 > 10 is false. A
                    // start of 5 gives false twice and is left to the equality test below.
                    clashIndex = x;
                    break;
                }
                // Equality with either boundary counts as a clash, so a new booking may not start
                // or end on a day another booking starts or ends. The next test applies the same
                // inside-the-period check to endDay, and the last one catches a new booking
                // that starts before the other one and ends after it.
                if (startDay == Integer.valueOf(ReceiptData.salesStartDates.get(x)) || startDay == Integer.valueOf(ReceiptData.salesEndDates.get(x)) ||
                        endDay == Integer.valueOf(ReceiptData.salesStartDates.get(x)) || endDay == Integer.valueOf(ReceiptData.salesEndDates.get(x)) ||
                        (endDay > Integer.valueOf(ReceiptData.salesStartDates.get(x))) != (endDay > Integer.valueOf(ReceiptData.salesEndDates.get(x))) ||
                        (startDay < Integer.valueOf(ReceiptData.salesStartDates.get(x)) && endDay > Integer.valueOf(ReceiptData.salesEndDates.get(x)))
                ) {
                    // Worked example: a new booking from day 3 to day 12 against a stored 5 to 10
                    // fails the first test and every equality. Its end gives true against both
                    // bounds, so only the enclosing test (3 < 5 and 12 > 10) flags it.
                    clashIndex = x;
                    break;
                }
            }
        }
        // A clash shows the existing booking's details and suppresses the payment form. If a
        // stored date fails to parse, openPaymentForm stays true and the payment form still opens.
        if (clashIndex != -1) {
            try {
                // The message lists the clashing sale's number, date, amount received, tenant,
                // phone, ID number, room, facilities and booked period. Every stored date goes
                // through isoDateFormat.parse and then dateFormat, so one unparsable date jumps to
                // the empty catch and no dialog appears.
                message = "kamar ini sudah di booking :"+
                        "\nNo." + ReceiptData.salesCodes.get(clashIndex) + "    Tgl. " + AppUtils.dateFormat.format(AppUtils.isoDateFormat.parse(ReceiptData.salesDates.get(clashIndex))).replace("0", "O") +
                        "\nTerima  : " + AppUtils.rupiahFormat.format(ReceiptData.salesGrandTotals.get(clashIndex)).replace("0", "O") +
                        "\nPenyewa : " + ReceiptData.salesCustomerNames.get(clashIndex) +
                        "\nTelp.   : " + ReceiptData.salesCustomerPhones.get(clashIndex).replace("0", "O") +
                        "\nKTP     : " + ReceiptData.salesCustomerKtps.get(clashIndex).replace("0", "O") +
                        "\n" + ReceiptData.salesServiceNames.get(clashIndex) +
                        "\n" + ReceiptData.salesServiceFacilities.get(clashIndex) +
                        "\nUntuk Tgl. " + AppUtils.dateFormat.format(AppUtils.isoDateFormat.parse(ReceiptData.salesStartDates.get(clashIndex))) + " s/d " + AppUtils.dateFormat.format(AppUtils.isoDateFormat.parse(ReceiptData.salesEndDates.get(clashIndex)));
                AppUtils.showErrorDialog(message);
                openPaymentForm = false;
            } catch (ParseException ex) {
            }
        }
        if (openPaymentForm) {
            // The payment form is built on first use. Each opening then sets bookingPayment to 0
            // and the paid text to "0" before refreshChange, so the form does not show an earlier
            // booking's payment.
            if (!PaymentForm.built) {
                PaymentForm.buildForm();
            }
            try {
                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = PaymentForm.root;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                // The earlier bill check guarantees bookingGrandTotal is at least 1 when it is
                // shown here.
                PaymentForm.totalView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingGrandTotal));
                ReceiptData.bookingPayment = 0;
                PaymentForm.paidView.setText("0");
                PaymentForm.refreshChange();
            } catch (Exception ex) {
                StringBuilder sb = new StringBuilder();
                // An exception here is reported against the payment form root with the show
                // marker, after the screen may already have been swapped.
                FormHelper.showFormError(PaymentForm.root, sb, "\nshow\n", ex);
            }
        }

    }

    /**
     * Opens the discount form in amount mode with amount and percent both zeroed, so each visit
     * starts from no discount whatever was entered before.
     */
    private static void showDiscount() {
        if (!DiscountForm.formCreated) {
            DiscountForm.createForm();
        }

        try {
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = DiscountForm.container;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
            DiscountForm.mode = "amount";
            DiscountForm.amount = 0;
            DiscountForm.percent = 0;
            DiscountForm.discountLabel.setText("Diskon");
            DiscountForm.valueText.setText("0");
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            FormHelper.showFormError(DiscountForm.container, sb, "\nshow\n", ex);
        }
    }

    /**
     * Stops at the clock-change message when the stored lastDatetime is later than the current
     * time, and does nothing else in that case.
     */
    private static void checkDateValidity() {
        String message = "";
        if (ReceiptData.lastDatetime.getTime() > System.currentTimeMillis()) {
            message = "Terdeteksi perubahan tanggal HP\nwhatsapp: 0812 0000 0000";
            AppUtils.showErrorDialog(message);
        } else {
            // Both dates are formatted with isoDateFormat and compared as integers, so that format
            // must yield digits only. The room list opens when today is on or before endOfUseDate,
            // or whenever trialMax is any string other than "0".
            if (
                Integer.valueOf(AppUtils.isoDateFormat.format(Calendar.getInstance().getTime()))
                <=
                Integer.valueOf(AppUtils.isoDateFormat.format(ReceiptData.endOfUseDate))
                    ||
                !ReceiptData.trialMax.equals("0")
                ) {
                RoomListScreen.refreshView();
            } else{
                // This message appears only when the end date has passed and trialMax equals "0".
                // Since it embeds trialMax, it then reads "maksimal 0 transaksi".
                message = FormHelper.joinStrings(new StringBuilder("Voucher Tidak Aktif. \nmaksimal "), ReceiptData.trialMax, " transaksi yang dapat diinput, Untuk Voucher whatsapp: 0812 0000 0000");
                AppUtils.showErrorDialog(message);
            }
        }
    }

    /**
     * Saves the room form. editRoomIndex of -1 means a new room; any other value is the list index of
     * the room being edited.
     */
    private static void saveRoom() {
        String message = "";
        boolean isValid = false;

        try {
            // The name is trimmed before every check, so a name of only spaces counts as empty and
            // gets the empty-name message from the outer else.
            if (!RoomForm3.nameInput.getText().toString().trim().equals("")) {
                // When isValidInput rejects the trimmed name, this method shows no message of its
                // own and isValid stays false, so nothing is saved.
                if (AppUtils.isValidInput(RoomForm3.nameInput.getText().toString().trim())) {
                    if (RoomForm3.nameInput.getText().toString().trim().equals("")) {
                        message = "Nama Kamar tidak boleh kosong";
                        AppUtils.showErrorDialog(message);
                    } else if (RoomForm3.monthlyPriceInput.getText().toString().trim().equals("")) {
                        message = "Biaya sewa bulanan tidak boleh kosong";
                        AppUtils.showErrorDialog(message);
                    } else if (RoomForm3.dailyPriceInput.getText().toString().trim().equals("")) {
                        message = "Biaya sewa harian tidak boleh kosong";
                        AppUtils.showErrorDialog(message);
                    } else if (RoomForm3.monthlyPrice > 99000000 || RoomForm3.dailyPrice > 99000000) {
                        message = "Tidak sesuai, biaya Jasa tidak boleh lebih besar dari 99.000.000";
                        AppUtils.showErrorDialog(message);
                    } else {
                        // cek duplikat nama kamar
                        boolean dataExists = false;
                        if (ReceiptData.editRoomIndex != -1) {
                            // In edit mode the duplicate scan runs only when the new name differs
                            // from the stored one, ignoring case. Renaming "Kamar A" to "kamar a"
                            // therefore skips the scan and saves the new casing.
                            if (!ReceiptData.serviceNames.get(ReceiptData.editRoomIndex).toLowerCase().equals(RoomForm3.nameInput.getText().toString().toLowerCase().trim())) {
                                //jika nama kamar berubah
                                for (int i = 0; i < ReceiptData.serviceCodes.size(); i++) {
                                    // The input is trimmed and both sides are lower-cased before
                                    // comparing. The scan covers the whole list, including the
                                    // edited room's own row, which can no longer match once the
                                    // name has changed.
                                    if (ReceiptData.serviceNames.get(i).toLowerCase().equals(RoomForm3.nameInput.getText().toString().toLowerCase().trim())) {
                                        //Nama Kamar sudah ada
                                        dataExists = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A new room's name is compared with every stored name, and a
                            // case-insensitive match blocks the save.
                            for (int i = 0; i < ReceiptData.serviceCodes.size(); i++) {
                                if (ReceiptData.serviceNames.get(i).toLowerCase().equals(RoomForm3.nameInput.getText().toString().toLowerCase().trim())) {
                                    //Nama Kamar sudah ada
                                    dataExists = true;
                                    break;
                                }
                            }
                        }

                        if (dataExists) {
                            message = "Nama Kamar sudah ada, input nama kamar yang lain";
                            AppUtils.showErrorDialog(message);
                        } else {
                            isValid = true;
                        }
                    }
                }
            } else {
                message = "Nama Kamar tidak boleh kosong";
                AppUtils.showErrorDialog(message);
            }
        } catch (Exception ex) {
            // When validation throws, the error is shown and isValid stays false, so nothing is
            // saved.
            isValid = false;
            StringBuilder sb = new StringBuilder();
            FormHelper.showFormError(RoomForm3.container, sb, "\nsave_validate\n", ex);
        }

        if (isValid) {
            if (ReceiptData.editRoomIndex == -1) {
                // The code counter is raised and persisted before the room is stored. A counter of
                // 7 yields room code "8", and the saved counter stays 8 even if a later step
                // fails.
                ReceiptData.serviceCodeNew = ReceiptData.serviceCodeNew + 1;
                ReceiptData.saveInt(ReceiptData.serviceCodeNew, "jasa_code_new");
                ReceiptData.currentRoomCode = String.valueOf(ReceiptData.serviceCodeNew);
                ReceiptData.currentRoomName = FormHelper.getTrimmedText(RoomForm3.nameInput);
                ReceiptData.currentRoomFacilities = FormHelper.getTrimmedText(RoomForm3.facilitiesInput);
                ReceiptData.currentRoomMonthly = RoomForm3.monthlyPrice;
                ReceiptData.currentRoomDaily = RoomForm3.dailyPrice;
                ReceiptData.currentRoomDescription = RoomForm3.notesInput.getText().toString();

                // The six service lists grow together, so a single index keeps addressing the same
                // room in each of them.
                ReceiptData.serviceCodes.add(ReceiptData.currentRoomCode);
                ReceiptData.serviceNames.add(ReceiptData.currentRoomName);
                ReceiptData.serviceFacilities.add(ReceiptData.currentRoomFacilities);
                ReceiptData.serviceMonthly.add(ReceiptData.currentRoomMonthly);
                ReceiptData.serviceDaily.add(ReceiptData.currentRoomDaily);
                ReceiptData.serviceDescriptions.add(ReceiptData.currentRoomDescription);

                // The services string grows by the new code, with "~" placed before it and "@"
                // after it, built through joinStrings.
                ReceiptData.services = FormHelper.joinStrings(new StringBuilder().append(ReceiptData.services).append("~"), ReceiptData.currentRoomCode, "@");
                // Read from the inside out, this chain passes keys "jasa", "jasa_name"+code and
                // "jasa_fasilitas"+code together with the services string, the name and the
                // facilities. The builder returned last yields monthlyKey, "jasa_bulanan"+code,
                // for example "jasa_bulanan8".
                String monthlyKey = FormHelper.saveAndNextKey(FormHelper.saveAndNextKey(FormHelper.saveAndNextKey("jasa", ReceiptData.services, "jasa_name").append(ReceiptData.currentRoomCode).toString(), ReceiptData.currentRoomName, "jasa_fasilitas").append(ReceiptData.currentRoomCode).toString(), ReceiptData.currentRoomFacilities, "jasa_bulanan").append(ReceiptData.currentRoomCode).toString();
                ReceiptData.saveInt(ReceiptData.currentRoomMonthly, monthlyKey);
                // The daily price and description use the fixed prefixes plus the room code, for
                // example "jasa_harian8" and "jasa_description8" for code 8.
                ReceiptData.saveInt(ReceiptData.currentRoomDaily, "jasa_harian" + ReceiptData.currentRoomCode);
                ReceiptData.saveString("jasa_description" + ReceiptData.currentRoomCode, ReceiptData.currentRoomDescription);
                // In add mode the list is refreshed through fillRooms("tambah"). The edit branch
                // instead rewrites only the edited room's detail text.
                RoomListScreen.fillRooms("tambah");
            } else if (ReceiptData.editRoomIndex != -1) {
                // Editing keeps the room's existing code, so every key written below replaces the
                // same stored entries. The code list and the services string are left as they
                // were.
                ReceiptData.currentRoomCode = ReceiptData.serviceCodes.get(ReceiptData.editRoomIndex);
                ReceiptData.currentRoomName = FormHelper.getTrimmedText(RoomForm3.nameInput);
                ReceiptData.currentRoomFacilities = FormHelper.getTrimmedText(RoomForm3.facilitiesInput);
                ReceiptData.currentRoomMonthly = RoomForm3.monthlyPrice;
                ReceiptData.currentRoomDaily = RoomForm3.dailyPrice;
                ReceiptData.currentRoomDescription = FormHelper.getTrimmedText(RoomForm3.notesInput);

                ReceiptData.serviceNames.set(ReceiptData.editRoomIndex, ReceiptData.currentRoomName);
                ReceiptData.serviceFacilities.set(ReceiptData.editRoomIndex, ReceiptData.currentRoomFacilities);
                ReceiptData.serviceMonthly.set(ReceiptData.editRoomIndex, ReceiptData.currentRoomMonthly);
                ReceiptData.serviceDaily.set(ReceiptData.editRoomIndex, ReceiptData.currentRoomDaily);
                ReceiptData.serviceDescriptions.set(ReceiptData.editRoomIndex, ReceiptData.currentRoomDescription);

                // This chain starts at the name key, so the services string is not rewritten. Like
                // the add path, it ends with monthlyKey built from "jasa_bulanan" and the code.
                String monthlyKey = FormHelper.saveAndNextKey(FormHelper.saveAndNextKey("jasa_name" + ReceiptData.currentRoomCode, ReceiptData.currentRoomName, "jasa_fasilitas").append(ReceiptData.currentRoomCode).toString(), ReceiptData.currentRoomFacilities, "jasa_bulanan").append(ReceiptData.currentRoomCode).toString();
                ReceiptData.saveInt(ReceiptData.currentRoomMonthly, monthlyKey);
                ReceiptData.saveInt(ReceiptData.currentRoomDaily, "jasa_harian" + ReceiptData.currentRoomCode);
                ReceiptData.saveString("jasa_description" + ReceiptData.currentRoomCode, ReceiptData.currentRoomDescription);

                try {
                    // The detail text starts with the name, then the facilities on their own line
                    // only when they are not empty.
                    String saleServiceNote = ReceiptData.currentRoomName + "\n";

                    if (!ReceiptData.currentRoomFacilities.equals("")) {
                        saleServiceNote = saleServiceNote + ReceiptData.currentRoomFacilities + "\n";
                    }

                    // baris dirapikan sampai lebar 32 karakter
                    String monthlyLine = "Sewa Bulanan : " + AppUtils.rupiahFormat.format(ReceiptData.currentRoomMonthly).replace("0", "O");
                    // Each price line is padded with spaces to 32 characters. "Sewa Bulanan : " is
                    // 15 characters, so a 12-character formatted price gives 27 and five spaces
                    // are added. A line already 32 or longer gets none.
                    String monthlySpaces = "";
                    for (int i = 0; i < 32 - monthlyLine.length(); i++) {
                        monthlySpaces = monthlySpaces + " ";
                    }
                    saleServiceNote = saleServiceNote + monthlyLine + monthlySpaces + "\n";

                    // The daily label is also 15 characters, with two spaces before its colon, so
                    // both colons line up. After its padding this line gets no newline, so the
                    // status text follows directly.
                    String dailyLine = "Sewa Harian  : " + AppUtils.rupiahFormat.format(ReceiptData.currentRoomDaily).replace("0", "O");
                    String dailySpaces = "";
                    for (int i = 0; i < 32 - dailyLine.length(); i++) {
                        dailySpaces = dailySpaces + " ";
                    }
                    saleServiceNote = saleServiceNote + dailyLine + dailySpaces;

                    // "Status Kamar : tersedia" is 23 characters, so these nine spaces bring that
                    // segment to 32 as well.
                    String statusSpaces = "";
                    for (int i = 0; i < 9; i++) {
                        statusSpaces = statusSpaces + " ";
                    }
                    saleServiceNote = saleServiceNote + "Status Kamar : tersedia" + statusSpaces + "\n";

                    ((TextView) RoomListScreen.detailTexts.get(ReceiptData.editRoomIndex)).setText(saleServiceNote);
                } catch (Exception ex) {
                    // A failure while building or setting the detail text is shown in a dialog.
                    // The data is already saved by then, and refreshView still runs below.
                    AppUtils.showErrorDialog("product_service\nedit_detail_fill\n" + ex.getMessage());
                }
            }
            // Runs after either branch, but only when validation passed.
            RoomListScreen.refreshView();
        }
    }

    /**
     * Same tag-driven show and hide as the start of showEditRoom, but without opening any form or
     * touching editRoomIndex.
     */
    private static void toggleRoomItem(View clickedItem) {
        int pos = Integer.valueOf(clickedItem.getTag().toString());

        if (RoomListScreen.actionPanels.get(pos).getTag().toString().equals("off")) {
            RoomListScreen.actionPanels.get(pos).setTag("on");
            RoomListScreen.roomCards.get(pos).addView(RoomListScreen.actionPanels.get(pos));
        } else {
            RoomListScreen.actionPanels.get(pos).setTag("off");
            RoomListScreen.roomCards.get(pos).removeView(RoomListScreen.actionPanels.get(pos));
        }
    }

    public ClickHandler(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View v) {
        // Cases 0 and 24 both refresh the tenant form, and 10 and 22 both show the menu. The
        // default branch runs the booking check.
        switch(this.actionId) {
            case 0:
                TenantForm.refresh();
                break;
            case 1: {
                // Saves the tenant form. An empty phone is accepted. A name rejected by
                // isValidInput, an empty name, or a non-empty phone that fails isValidPhone leaves
                // isValid false; only the empty name gets a message from here.
                String message = "";
                boolean isValid = false;

                try {
                    if (AppUtils.isValidInput(RoomForm.nameInput.getText().toString().trim())) {
                        if (RoomForm.nameInput.getText().toString().trim().equals("")) {
                            message = "Nama penyewa tidak boleh kosong";
                            AppUtils.showErrorDialog(message);
                        } else if (RoomForm.phoneInput.getText().toString().trim().equals("") || AppUtils.isValidPhone(RoomForm.phoneInput.getText().toString().trim())) {
                            isValid = true;
                        }
                    }
                } catch (Exception ex) {
                    isValid = false;
                    StringBuilder sb = new StringBuilder();
                    FormHelper.showFormError(RoomForm.rootLayout, sb, "\nsave_validate\n", ex);
                }

                // An editTenantIndex of -1 adds a tenant under a newly persisted code. Any other value
                // updates the tenant at that index and keeps its code.
                if (isValid) {
                    // tambah penyewa
                    if (ReceiptData.editTenantIndex == -1) {
                        // The tenant counter is raised and persisted before anything else, so a
                        // counter of 4 gives tenant code "5".
                        ReceiptData.customerCodeNew = ReceiptData.customerCodeNew + 1;
                        ReceiptData.saveInt(ReceiptData.customerCodeNew, "cust_code_new");
                        ReceiptData.currentTenantCode = String.valueOf(ReceiptData.customerCodeNew);
                        ReceiptData.currentTenantName = FormHelper.getTrimmedText(RoomForm.nameInput);
                        ReceiptData.currentTenantPhone = FormHelper.getTrimmedText(RoomForm.phoneInput);
                        ReceiptData.currentTenantKtp = FormHelper.getTrimmedText(RoomForm.ktpInput);

                        // The four customer lists grow together, so they stay parallel by index.
                        ReceiptData.customerIds.add(ReceiptData.currentTenantCode);
                        ReceiptData.customerNames.add(ReceiptData.currentTenantName);
                        ReceiptData.customerPhones.add(ReceiptData.currentTenantPhone);
                        ReceiptData.customerKtps.add(ReceiptData.currentTenantKtp);

                        // The customers string grows by the new code, with "~" before it and "@"
                        // after it.
                        ReceiptData.customers = FormHelper.joinStrings(new StringBuilder().append(ReceiptData.customers).append("~"), ReceiptData.currentTenantCode, "@");
                        // The chain passes keys "cust", "cust_name"+code and "cust_phone"+code
                        // together with the customers string, the name and the phone. The outer
                        // saveString then stores the ID number under "cust_ktp"+code.
                        ReceiptData.saveString(FormHelper.saveAndNextKey(FormHelper.saveAndNextKey(FormHelper.saveAndNextKey("cust", ReceiptData.customers, "cust_name").append(ReceiptData.currentTenantCode).toString(), ReceiptData.currentTenantName, "cust_phone").append(ReceiptData.currentTenantCode).toString(), ReceiptData.currentTenantPhone, "cust_ktp").append(ReceiptData.currentTenantCode).toString(), ReceiptData.currentTenantKtp);

                        // The ID photo is stored only when RoomForm.hasPhoto is "yes". Otherwise an
                        // empty string overwrites any earlier photo under that key.
                        if (RoomForm.hasPhoto.equals("yes"))
                            ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.currentTenantCode, AppUtils.encodeBitmap(RoomForm.photoBitmap));
                        else
                            ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.currentTenantCode, "");

                        TenantForm.addTenantRows("tambah");
                    } else if (ReceiptData.editTenantIndex != -1) {

                        // Editing keeps the tenant's code, so the keys written below replace its
                        // earlier entries. The customers string is not rewritten.
                        ReceiptData.currentTenantCode = ReceiptData.customerIds.get(ReceiptData.editTenantIndex);
                        ReceiptData.currentTenantName = FormHelper.getTrimmedText(RoomForm.nameInput);
                        ReceiptData.currentTenantPhone = FormHelper.getTrimmedText(RoomForm.phoneInput);
                        ReceiptData.currentTenantKtp = FormHelper.getTrimmedText(RoomForm.ktpInput);

                        ReceiptData.customerNames.set(ReceiptData.editTenantIndex, ReceiptData.currentTenantName);
                        ReceiptData.customerPhones.set(ReceiptData.editTenantIndex, ReceiptData.currentTenantPhone);
                        ReceiptData.customerKtps.set(ReceiptData.editTenantIndex, ReceiptData.currentTenantKtp);

                        // Starts at the name key and, like the add path, ends by storing the ID
                        // number under "cust_ktp"+code.
                        ReceiptData.saveString(FormHelper.saveAndNextKey(FormHelper.saveAndNextKey("cust_name" + ReceiptData.currentTenantCode, ReceiptData.currentTenantName, "cust_phone").append(ReceiptData.currentTenantCode).toString(), ReceiptData.currentTenantPhone, "cust_ktp").append(ReceiptData.currentTenantCode).toString(), ReceiptData.currentTenantKtp);
                        if (RoomForm.hasPhoto.equals("yes"))
                            ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.currentTenantCode, AppUtils.encodeBitmap(RoomForm.photoBitmap));
                        else
                            ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.currentTenantCode, "");
                        ((TextView) TenantForm.tenantInfos.get(ReceiptData.editTenantIndex)).setText("Penyewa : " + ReceiptData.currentTenantName + "\nTelp.   : " + ReceiptData.currentTenantPhone.replace("0", "O") + "\nKTP     : " + ReceiptData.currentTenantKtp.replace("0", "O"));
                    }

                    // The tenant form is refreshed after both add and edit, and only after a valid
                    // save.
                    TenantForm.refresh();
                    break;
                }
                break;
            }
            case 2:
                try {
                    // The camera writes the picture to img.jpg under documentsPath. Request code 731
                    // must match the code handled by the activity's result callback.
                    File imageFile = new File(AppUtils.documentsPath.concat("/img.jpg"));
                    // The camera's output is pointed at this file URI through EXTRA_OUTPUT rather
                    // than returned in the result data.
                    Uri imageUri = Uri.fromFile(imageFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    AppUtils.permissionActivity.startActivityForResult(intent, 731);
                } catch (Exception ex) {
                    // Any failure to build or start the camera intent shows the exception's
                    // message in a dialog.
                    AppUtils.showErrorDialog(ex.getMessage());
                }
                break;
            case 3: {
                // Opens the gallery picker for images. Request code 53 separates its result from
                // the camera's 731.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                AppUtils.permissionActivity.startActivityForResult(intent, 53);
                break;
            }
            case 4:
                // Does nothing until a photo bitmap exists.
                if (RoomForm.photoBitmap != null) {
                    // photoRotation steps 90, 180, 270, 360, and after 360 the next step wraps to 0.
                    // Rotation always starts from unrotatedBitmap, so repeated taps do not
                    // compound any loss.
                    RoomForm.photoRotation += 90;
                    if (RoomForm.photoRotation > 360) {
                        RoomForm.photoRotation = 0;
                    }

                    RoomForm.photoBitmap = AppUtils.rotateBitmap(RoomForm.unrotatedBitmap, RoomForm.photoRotation);
                    RoomForm.photoImage.setImageBitmap(AppUtils.rotateBitmap(RoomForm.unrotatedBitmap, RoomForm.photoRotation));
                }
                break;
            case 5:
                // Resets the photo to ktpPlaceholder and clears the "yes" flag, so a later save
                // stores no photo.
                RoomForm.photoBitmap = AppUtils.ktpPlaceholder;
                RoomForm.unrotatedBitmap = AppUtils.ktpPlaceholder;
                RoomForm.photoRotation = 0;
                RoomForm.photoImage.setImageBitmap(AppUtils.ktpPlaceholder);
                RoomForm.hasPhoto = "";
                break;
            case 6: {
                // createPanel runs first. Then moveTaskToBack(true) sends the whole task behind
                // other apps without finishing the activity.
                ContinuePanel.createPanel();
                AppUtils.permissionActivity.moveTaskToBack(true);
                break;
            }
            case 7:
                // Action 7 deliberately does nothing.
                break;
            case 8:
                // The business form is built once and flagged with built. Each later visit only
                // refreshes the field from ReceiptData.businessName.
                if (!BusinessNameScreen.built) {
                    BusinessNameScreen.container = new FrameLayout(AppUtils.activity);
                    BusinessNameScreen.icon = new ImageView(AppUtils.activity);
                    AppUtils.buildTitleRowWithClose(BusinessNameScreen.container, BusinessNameScreen.icon, "Usaha");
                    BusinessNameScreen.icon.setOnClickListener(new ClickHandler(10));

                    // The header layout is measured from 80 scaled units: the save icon sits at
                    // +8, the gray strip at +82, and the scroll area starts at +90.
                    BusinessNameScreen.topMargin = AppUtils.scaleToScreen(80);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), BusinessNameScreen.topMargin + AppUtils.scaleToScreen(8), 0, 0);
                    AppUtils.iconView = new ImageView(AppUtils.activity);
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_save));
                    AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.iconView.setOnClickListener(new ClickHandler(11));
                    BusinessNameScreen.container.addView(AppUtils.iconView);

                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62), AppUtils.scaleToScreen(2));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), BusinessNameScreen.topMargin + AppUtils.scaleToScreen(82), 0, 0);
                    AppUtils.stripView = new View(AppUtils.activity);
                    AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                    AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                    BusinessNameScreen.container.addView(AppUtils.stripView);

                    BusinessNameScreen.topMargin = BusinessNameScreen.topMargin + AppUtils.scaleToScreen(90);
                    // The scroll area's height is panelHeight minus its top offset, so it fills
                    // the rest of the panel. A top offset of 170 with a panelHeight of 1000 gives
                    // 830.
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(4),
                            AppUtils.panelHeight - BusinessNameScreen.topMargin);
                    AppUtils.layoutParams.setMargins(
                            AppUtils.scaleToScreen(2),
                            BusinessNameScreen.topMargin,
                            AppUtils.scaleToScreen(2),
                            AppUtils.scaleToScreen(2));

                    AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
                    AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
                    BusinessNameScreen.container.addView(AppUtils.scrollContainer);

                    AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
                    AppUtils.scrollContainer.addView(AppUtils.groupLayout);

                    // Inside the scroll content the margins are relative to groupLayout, so
                    // topMargin restarts at 20. The label sits at 20, the input at 37, and the
                    // input's divider at 37+62=99.
                    BusinessNameScreen.topMargin = AppUtils.scaleToScreen(20);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(150),
                            AppUtils.scaleToScreen(33));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), BusinessNameScreen.topMargin, 0, 0);
                    BusinessNameScreen.label = new TextView(AppUtils.activity);
                    BusinessNameScreen.label.setLayoutParams(AppUtils.layoutParams);
                    BusinessNameScreen.label.setText("Nama Usaha");
                    BusinessNameScreen.label.setTextColor(Theme.colorDarkGray);
                    BusinessNameScreen.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, (AppUtils.textSizeSp - 1));
                    BusinessNameScreen.label.setTypeface(AppUtils.regularFont);
                    AppUtils.groupLayout.addView(BusinessNameScreen.label);

                    BusinessNameScreen.topMargin = BusinessNameScreen.topMargin + AppUtils.scaleToScreen(17);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(80),
                            AppUtils.scaleToScreen(76));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), BusinessNameScreen.topMargin, 0, 0);
                    BusinessNameScreen.inputField = new EditText(AppUtils.activity);
                    BusinessNameScreen.inputField.setLayoutParams(AppUtils.layoutParams);
                    BusinessNameScreen.inputField.setTextColor(Theme.colorBlack);
                    BusinessNameScreen.inputField.setHint("Nama Usaha");
                    BusinessNameScreen.inputField.setHintTextColor(Theme.colorDarkGray);
                    BusinessNameScreen.inputField.setSingleLine(true);
                    BusinessNameScreen.inputField.setBackground(null);
                    BusinessNameScreen.inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                    BusinessNameScreen.inputField.setTypeface(AppUtils.regularFont);
                    // The length filter caps the business name at 31 characters as it is typed.
                    BusinessNameScreen.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
                    BusinessNameScreen.inputField.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
                    BusinessNameScreen.inputField.setOnTouchListener(new FocusTouchListener(3));
                    AppUtils.groupLayout.addView(BusinessNameScreen.inputField);

                    AppUtils.layoutParams = new FrameLayout.LayoutParams(
                            AppUtils.screenWidth - AppUtils.scaleToScreen(80),
                            AppUtils.scaleToScreen(2));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), BusinessNameScreen.topMargin + AppUtils.scaleToScreen(62), 0, 0);
                    BusinessNameScreen.divider = new View(AppUtils.activity);
                    BusinessNameScreen.divider.setBackgroundColor(Theme.colorGray);
                    BusinessNameScreen.divider.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.groupLayout.addView(BusinessNameScreen.divider);
                    BusinessNameScreen.built = true;
                }

                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = BusinessNameScreen.container;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);

                // Every visit reloads the field from ReceiptData.businessName, so edits left
                // unsaved on an earlier visit are dropped.
                BusinessNameScreen.inputField.setText(ReceiptData.businessName);
                break;
            case 9:
                openMenuByTag(v);
                break;
            case 10:
                MenuScreen.showMenu();
                break;
            case 11:
                boolean valid = false;
                // The name is saved and the menu text refreshed only when isValidInput accepts
                // it. Otherwise nothing happens and no message is shown.
                valid = AppUtils.isValidInput(BusinessNameScreen.inputField.getText().toString().trim());
                if (valid) {
                    ReceiptData.businessName = FormHelper.getTrimmedText(BusinessNameScreen.inputField);
                    // Stored under the "user_name" key. The menu is shown first, and only then is
                    // businessInfoText rewritten with the new name and AppUtils.lastQuery.
                    ReceiptData.saveString("user_name", ReceiptData.businessName);
                    MenuScreen.showMenu();
                    MenuScreen.businessInfoText.setText("Nama Usaha :\n" + ReceiptData.businessName + "\nKode Perangkat :\n" + AppUtils.lastQuery);
                }
                break;
            case 12:
                BookingForm.showForm();
                break;
            case 13:
                // The add form shares RoomForm3 with the edit form and is built only on first use.
                if (!RoomForm3.created) {
                    RoomForm3.createForm();
                }

                try {
                    AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                    AppUtils.currentScreen = RoomForm3.container;
                    AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                    // editRoomIndex of -1 switches saveRoom into add mode, and the inputs are cleared
                    // for a new room.
                    ReceiptData.editRoomIndex = -1;
                    // The header switches to the add title, and every input is emptied, including
                    // the price texts.
                    RoomForm3.headerText.setText("Tambah Kamar");
                    RoomForm3.nameInput.setText("");
                    RoomForm3.facilitiesInput.setText("");
                    RoomForm3.monthlyPriceInput.setText("");
                    RoomForm3.dailyPriceInput.setText("");
                    RoomForm3.notesInput.setText("");
                } catch (Exception ex1) {
                    StringBuilder sb = new StringBuilder();
                    FormHelper.showFormError(RoomForm3.container, sb, "\nshow_add\n", ex1);
                }

                // The add panel is closed outside the try, so it is closed even when showing the
                // form threw.
                RoomListScreen.addPanel.setTag("off");
                RoomListScreen.root.removeView(RoomListScreen.addPanel);
                break;
            case 14: {
                // The file name is the app name, ".Kamar..", the current milliseconds and ".xls".
                // An app name A at a clock reading of 123 ms gives "A.Kamar..123.xls".
                File file = new File(AppUtils.documentsPath, AppUtils.appName + ".Kamar.." + System.currentTimeMillis() + ".xls");
                WorkbookSettings wbSettings = new WorkbookSettings();
                int rowCount;
                // The output stream is closed by try-with-resources when the block ends, after
                // workbook.write and workbook.close.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    WritableWorkbook workbook = Workbook.createWorkbook(out, wbSettings);
                    WritableSheet sheet = workbook.createSheet("Data Kamar", 0);
                    sheet.getSettings().setShowGridLines(false);

                    // Rows are zero-based, so the header is the sixth row. Rows 0, 1 and 3 hold
                    // the business name, the sheet title and the room count.
                    int headerRow = 5;
                    try {
                        WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 10);
                        headerFont.setColour(Colour.WHITE);
                        headerFont.setBoldStyle(WritableFont.BOLD);
                        WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
                        headerFormat.setBackground(Colour.BLUE);

                        int colCount = 0;
                        sheet.addCell(new Label(colCount++, headerRow, "Nama Kamar", headerFormat));
                        sheet.addCell(new Label(colCount++, headerRow, "fasilitas", headerFormat));
                        sheet.addCell(new Label(colCount++, headerRow, "bulanan", headerFormat));
                        sheet.addCell(new Label(colCount++, headerRow, "harian", headerFormat));
                        sheet.addCell(new Label(colCount++, headerRow, "catatan", headerFormat));
                    } catch (WriteException ignored) {
                    }

                    // Rows with an empty code are skipped without using a row number, so the data
                    // stays contiguous below the header.
                    rowCount = headerRow;
                    for (int i = 0; i < ReceiptData.serviceCodes.size(); i++) {
                        if (!ReceiptData.serviceCodes.get(i).equals("")) {
                            rowCount++;
                            try {
                                sheet.addCell(new Label(0, rowCount, ReceiptData.serviceNames.get(i)));
                                sheet.addCell(new Label(1, rowCount, ReceiptData.serviceFacilities.get(i)));
                                // Prices are written as formatted text labels through
                                // thousandsFormat, not as numeric cells.
                                sheet.addCell(new Label(2, rowCount, AppUtils.thousandsFormat.format(ReceiptData.serviceMonthly.get(i))));
                                sheet.addCell(new Label(3, rowCount, AppUtils.thousandsFormat.format(ReceiptData.serviceDaily.get(i))));
                                sheet.addCell(new Label(4, rowCount, ReceiptData.serviceDescriptions.get(i)));
                            } catch (WriteException ignored) {
                            }
                        }
                    }

                    try {
                        sheet.addCell(new Label(0, 0, ReceiptData.businessName));
                        sheet.addCell(new Label(0, 1, "Data Kamar "));
                        // rowCount minus headerRow is the number of rooms written. Three rooms
                        // with codes take rows 6 to 8, so rowCount is 8 and the total reads 3.
                        sheet.addCell(new Label(0, 3, "Total Kamar : " + String.valueOf(rowCount - headerRow)));
                    } catch (WriteException ignored) {
                    }

                    // One CellView is reused. Columns 0, 1 and 4 are set while it holds 90 * 60.
                    // It is then changed to 50 * 60 with right alignment for the price columns 2
                    // and 3.
                    CellView columnFormat = new CellView();
                    columnFormat.setSize(90 * 60);
                    sheet.setColumnView(0, columnFormat);
                    sheet.setColumnView(1, columnFormat);
                    sheet.setColumnView(4, columnFormat);
                    columnFormat.setSize(50 * 60);
                    try {
                        WritableCellFormat rightFormat = new WritableCellFormat();
                        rightFormat.setAlignment(Alignment.RIGHT);
                        columnFormat.setFormat(rightFormat);
                    } catch (WriteException ignored) {
                    }
                    sheet.setColumnView(2, columnFormat);
                    sheet.setColumnView(3, columnFormat);
                    // An IOException from write leaves the try and lands in the catch below. A
                    // WriteException from close is ignored.
                    workbook.write();
                    try {
                        workbook.close();
                    } catch (WriteException ignored) {
                    }
                } catch (IOException ex) {
                    // no viewer is opened on a missing or partial file
                    AppUtils.showErrorDialog("Export gagal\n" + ex.getMessage());
                    // Leaving the case here also skips closing the add panel below, so the panel
                    // stays open after a failed export.
                    break;
                }
                try {
                    // The file URI is passed with FLAG_GRANT_READ_URI_PERMISSION so the receiving
                    // app may read it, and the intent is typed as an Excel sheet. Any failure,
                    // including no app to open it, shows the install hint instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = B4AFileProvider.b(
                        AppUtils.permissionActivity.getApplicationContext(),
                        AppUtils.permissionActivity.getApplicationContext().getPackageName(),
                        file
                    );
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    AppUtils.permissionActivity.startActivity(intent);
                }
                catch (Exception ex1) {
                    AppUtils.showErrorDialog("Mohon install Google Spreadsheet di Google Play Store");
                }
                // Both the written export and the add-room actions close the add panel and reset
                // its tag to "off".
                RoomListScreen.addPanel.setTag("off");
                RoomListScreen.root.removeView(RoomListScreen.addPanel);
                break;
            }
            case 15:
                // The add panel's tag records whether it is shown, so it must start as "on" or
                // "off". A null tag throws here.
                if (RoomListScreen.addPanel.getTag().toString().equals("off")) {
                    RoomListScreen.addPanel.setTag("on");
                    RoomListScreen.root.addView(RoomListScreen.addPanel);
                } else {
                    RoomListScreen.addPanel.setTag("off");
                    RoomListScreen.root.removeView(RoomListScreen.addPanel);
                }
                break;
            case 16: {
                // Both dialog buttons share one RentTypeDialogListener built around the clicked
                // view. It learns which button was pressed from the dialog callback's which
                // argument.
                RentTypeDialogListener bookingOption = new RentTypeDialogListener(v);
                // deleteRoomIndex must already hold the chosen room's index; this case reads it without
                // setting it.
                String roomName = ReceiptData.serviceNames.get(ReceiptData.deleteRoomIndex);

                // A new TextView is stored in the shared AppUtils.labelView and used as the
                // dialog's whole content view, so the dialog has no title or message of its own.
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setPadding(
                        AppUtils.scaleToScreen(20),
                        AppUtils.scaleToScreen(10),
                        AppUtils.scaleToScreen(10),
                        AppUtils.scaleToScreen(10));
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                AppUtils.labelView.setTypeface(AppUtils.regularFont);
                AppUtils.labelView.setText("Pilih Tipe Sewa");

                new AlertDialog.Builder(AppUtils.activity).setView(AppUtils.labelView)
                        .setPositiveButton("Sewa Bulanan", bookingOption)
                        .setNegativeButton("Sewa Harian", bookingOption)
                        .show();
                break;
            }
            case 17:
                showEditRoom(v);
                break;
            case 18: {
                // Both confirm buttons share one ActionClickListener2 built with this handler and
                // id 3.
                ActionClickListener2 deleteOption = new ActionClickListener2(this, 3);
                int pos = Integer.valueOf(v.getTag().toString());

                // The clicked room's action panel is toggled first, the same way as in
                // toggleRoomItem.
                if (RoomListScreen.actionPanels.get(pos).getTag().toString().equals("off")) {
                    RoomListScreen.actionPanels.get(pos).setTag("on");
                    RoomListScreen.roomCards.get(pos).addView(RoomListScreen.actionPanels.get(pos));
                } else {
                    RoomListScreen.actionPanels.get(pos).setTag("off");
                    RoomListScreen.roomCards.get(pos).removeView(RoomListScreen.actionPanels.get(pos));
                }
                // deleteRoomIndex and deleteRoomCode record the room chosen for deletion. The delete
                // dialog's listener acts on them afterwards.
                ReceiptData.deleteRoomIndex = Integer.valueOf(v.getTag().toString());
                ReceiptData.deleteRoomCode = ReceiptData.serviceCodes.get(ReceiptData.deleteRoomIndex);
                String message = ReceiptData.serviceNames.get(ReceiptData.deleteRoomIndex);

                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10));
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                AppUtils.labelView.setTypeface(AppUtils.regularFont);
                // The prompt reads "Hapus, " followed by the room name and " ?".
                AppUtils.labelView.setText("Hapus, " + message + " ?");
                new AlertDialog.Builder(AppUtils.activity).setView(AppUtils.labelView).setPositiveButton("Hapus", deleteOption).setNegativeButton("Batal", deleteOption).show();
                break;
            }
            case 19:
                toggleRoomItem(v);
                break;
            case 20:
                RoomListScreen.refreshView();
                break;
            case 21:
                saveRoom();
                break;
            case 22:
                MenuScreen.showMenu();
                break;
            case 23:
                // Cases 23 and 26 differ only in the key string passed to showCalendar.
                CalendarPanel.showCalendar("a080_sales_transaction.tv_date1");
                break;
            case 24:
                TenantForm.refresh();
                break;
            case 25:
                checkDateValidity();
                break;
            case 26:
                CalendarPanel.showCalendar("a080_sales_transaction.tv_date2");
                break;
            case 27:
                // Shows the duration hint in the error dialog.
                AppUtils.showErrorDialog("Input durasi, tanggal sampai akan terisi secara automatis bila durasi telah terisi.");
                break;
            case 28:
                showDiscount();
                break;
            default:
                // Every actionId without its own case, including negative ones and ids above 28,
                // runs the booking check.
                checkBooking();
        }

    }
}
