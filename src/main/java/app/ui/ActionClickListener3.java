/*
 * Routes clicks for a group of screens through one listener, and the integer fixed at construction
 * picks the behaviour. Ids 0, 1 and 5 handle the printer choice and the return to the menu. Ids 2
 * and 4 share AppUtils.lastQuery: the draft message sends it out, and the voucher check later
 * compares against it. Id 3 starts a background activation task, ids 6 to 9 drive the day calendar
 * through CalendarPanel's static state, and the remaining ids drive the month picker on
 * CalendarScreen. The screen data read and written here lives in static fields of other classes,
 * so those screens must have been built before their ids can fire.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.printer.ReceiptData;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Set by the creator. Any value not matched by a case falls to the default branch, which opens
     * month 6.
     */
    public final int actionId;
    public ActionClickListener3(int id) { this.actionId = id; }

    @Override
    public final void onClick(View view) {
        // Index into the calendar arrays, set only by case 9.
        int someInt = 0;

        String someString = "", tryQuery = "";

        switch (actionId) {
            case 0:
                // The tapped row's tag carries the printer name. It is trimmed, kept in memory and
                // persisted, and the held bluetoothDevice is reset to null before the settings
                // screen is shown again.
                ReceiptData.printerName = view.getTag().toString().trim();
                ReceiptData.saveString("printer_name",ReceiptData.printerName);
                ReceiptData.bluetoothDevice = null;
                PrinterSettingsScreen.showScreen();
                break;
            case 1:
                MenuScreen.showMenu();
                break;
            case 2:
                // kirim_draft
                try {
                    // The message is the app name and lastQuery on two lines, URL-encoded so the
                    // newline and spaces survive in the query string. If encoding throws, tryQuery
                    // stays empty and the intent is built with an empty URI.
                    tryQuery = "https://api.whatsapp.com/send?phone=+6280000000000&text=" + URLEncoder.encode(AppUtils.appName  + "\n" + AppUtils.lastQuery, "UTF-8");
                } catch (IOException e) {
                }
                try {
                    AppUtils.permissionActivity.getPackageManager();
                    // An explicit ACTION_VIEW intent pinned to one package, so the link opens in
                    // that app rather than in a chooser. If the app is missing, startActivity
                    // throws and the catch shows the exception message as a toast.
                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_VIEW);
                    waIntent.setPackage("com.whatsapp");
                    waIntent.setData(Uri.parse(tryQuery));
                    AppUtils.permissionActivity.startActivity(waIntent);

                } catch (Exception e) {
                    AppUtils.showShortToast(e.getMessage());
                }
                break;
            case 3:
                // activation
                if (AppUtils.Status_Connect) {
                    AppUtils.showErrorDialog("Please wait a few second, to klik Activation Online via the Internet ");
                } else {
                    // Each click makes a new single-thread executor and a Handler bound to the
                    // main looper, and hands the Handler to the task.
                    Executor executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new ToggleScheduler(handler));
                }
                break;
            case 4:
                try {
                    // An exception before the checks start, for example from the clipboard
                    // service, is swallowed by the outer catch with no message at all.
                    ClipboardManager clipboard = (ClipboardManager) AppUtils.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip;
                    // Only a primary clip described as plain text is read, and only its first item
                    // is used. Anything else becomes an empty string, which then fails the digit
                    // test with message (1).
                    if (clipboard.hasPrimaryClip() && (clip = clipboard.getPrimaryClip())
                            .getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        someString = clip.getItemAt(0).getText().toString();
                    } else {
                        someString = "";
                    }

                    // The raw clipboard text is shown before any check, so the user sees what was
                    // read even when it is rejected.
                    OverlayViews.subtitleText.setText(someString);
                    try {
                        String message;
                        // Checks run in order and the first failure picks the message: (1) not all
                        // digits, (2) fewer than 20 digits, (3) a tail not starting with 777, (4)
                        // the two date slices differ, (5) the date does not parse, then the expiry
                        // and device checks.
                        if (someString.matches("[0-9]+") == false) message = "Kode Voucher Tidak Sesuai (1)";
                        else if (someString.length() < 20) message = "Kode Voucher Tidak Sesuai (2)";
                        else {
                            // decryptAlt turns the digit string into text that is cut at fixed
                            // offsets through safeSubstring. voucherDate and voucherCheck must
                            // then match, and the tail's first three characters must be 777, with
                            // the rest taken as the device code.
                            String decoded      = AppUtils.decryptAlt(someString);
                            String tail         = AppUtils.safeSubstring(16, decoded.length(), decoded);
                            String voucherDate  = AppUtils.safeSubstring(0, 8, decoded);
                            String voucherCheck = AppUtils.safeSubstring(8, 8, decoded);
                            String prefix       = AppUtils.safeSubstring(0, 3, tail);
                            String deviceCode   = AppUtils.safeSubstring(3, tail.length(), tail);

                            if (prefix.equals("777") == false) message = "Kode Voucher Tidak Sesuai (3)";
                            else if (voucherDate.equals(voucherCheck) == false) message = "Kode Voucher Tidak Sesuai (4)";
                            else {
                                Date querydate;
                                String parseError;
                                try {
                                    querydate  = AppUtils.isoDateFormat.parse(voucherDate);
                                    parseError = "";
                                } catch (ParseException e) {
                                    parseError = "Kode Voucher Tidak Sesuai (5)";
                                    AppUtils.showErrorDialog("Kode Voucher Tidak Sesuai (5)");
                                    querydate  = null;
                                }
                                // A parse failure has already shown its own dialog, so returning
                                // here keeps the shared dialog at the end from appearing as a
                                // second one.
                                if (parseError.equals("") == false) return;

                                DateFormat format = AppUtils.isoDateFormat;
                                // Today and the voucher date are both rendered with isoDateFormat
                                // and compared as integers. The test is strictly greater, so equal
                                // values pass and the voucher is still accepted on its own date.
                                if (Integer.valueOf(format.format(Calendar.getInstance().getTime())) > Integer.valueOf(voucherDate)) {
                                    message = "Voucher tidak valid.\ntanggal voucher " + AppUtils.longDateFormat.format(querydate) + " sudah berakhir";
                                } else {
                                    // The device code must equal lastQuery, the same value the
                                    // case 2 draft message sends, so only a voucher carrying this
                                    // device's lastQuery is accepted.
                                    if (deviceCode.equals(AppUtils.lastQuery)) {
                                        try {
                                            // On success the end date is kept in memory and saved
                                            // encrypted, with the date written twice in a row
                                            // before encryption. The menu's voucher text is then
                                            // refreshed, and the return skips the shared dialog at
                                            // the end.
                                            ReceiptData.endOfUseDate = format.parse(voucherDate);
                                            ReceiptData.saveString("date_end_of_use", AppUtils.encrypt(voucherDate.concat(voucherDate)));
                                            MenuScreen.updateVoucherText();
                                            AppUtils.showErrorDialog("Kode Vaucher Berhasil");
                                            return;
                                        } catch (ParseException e) {
                                            return;
                                        }
                                    }
                                    // Reached only when the date is still valid but the device
                                    // code differs.
                                    message = "Kode Perangkat Tidak Valid.";
                                }
                            }
                        }
                        AppUtils.showErrorDialog(message);
                    } catch (Exception e) {
                        AppUtils.showErrorDialog("Kode Voucher Tidak Sesuai (6)");
                    }
                } catch (Exception e) {
                }
                break;
            case 5:
                MenuScreen.showMenu();
                break;
            case 6:
                // sourceField names the field that opened the calendar. Case 6 goes back to that
                // screen without changing anything.
                if (CalendarPanel.sourceField.equals("a090_report_sales.tv_date2") ||
                        CalendarPanel.sourceField.equals("a090_report_sales.tv_date3")) {
                    IncomeReportView.showReport();
                } else if (CalendarPanel.sourceField.equals("a080_sales_transaction.tv_date1") ||
                        CalendarPanel.sourceField.equals("a080_sales_transaction.tv_date2")) {
                    BookingForm.showForm();
                } else if ( CalendarPanel.sourceField.equals("a040_expense.tv_date2") ||
                        CalendarPanel.sourceField.equals("a040_expense.tv_date3"))  {
                    ExpenseScreen.show();
                } else if ( CalendarPanel.sourceField.equals("a043_expense_add.tv_date"))  {
                    ExpenseForm.showForm();
                }

                break;
            case 7:
                Calendar calDec = Calendar.getInstance();
                // Calendar.add clamps the day when the target month is shorter, so stepping back
                // one month from day 31 into a 30-day month lands on day 30. The label and the day
                // grid are then redrawn from the new currentDate.
                calDec.setTime(CalendarPanel.currentDate);
                calDec.add(Calendar.MONTH, -1);
                CalendarPanel.currentDate = calDec.getTime();
                CalendarPanel.monthLabel.setText(AppUtils.monthYearFormat.format(CalendarPanel.currentDate));
                CalendarPanel.fillDays();
                break;

            case 8:
                Calendar calInc = Calendar.getInstance();
                calInc.setTime(CalendarPanel.currentDate);
                calInc.add(Calendar.MONTH, 1); // Geser 1 bulan
                CalendarPanel.currentDate = calInc.getTime();
                CalendarPanel.monthLabel.setText(AppUtils.monthYearFormat.format(CalendarPanel.currentDate));
                CalendarPanel.fillDays();
                break;

            case 9:
                // The tapped cell's tag is its index into dayCells, isoDates and formattedDates. A
                // cell with empty text is ignored, so tapping a blank cell does nothing.
                someInt = Integer.parseInt(view.getTag().toString());
                if (CalendarPanel.dayCells[someInt].getText().toString().equals("") == false) {
                    // Each target field gets the ISO date in its tag and the display form as its
                    // text. The report's two fields get their screen shown only by the shared
                    // check after this chain.
                    if (CalendarPanel.sourceField.equals("a090_report_sales.tv_date2")) {
                        IncomeReportView.startDateView.setTag(CalendarPanel.isoDates[someInt]);
                        IncomeReportView.startDateView.setText(CalendarPanel.formattedDates[someInt]);
                    } else if (CalendarPanel.sourceField.equals("a090_report_sales.tv_date3")) {
                        IncomeReportView.endDateView.setTag(CalendarPanel.isoDates[someInt]);
                        IncomeReportView.endDateView.setText(CalendarPanel.formattedDates[someInt]);
                    } else if (CalendarPanel.sourceField.equals("a080_sales_transaction.tv_date1")) {
                        BookingForm.receiptDateValue.setTag(CalendarPanel.isoDates[someInt]);
                        BookingForm.receiptDateValue.setText(CalendarPanel.formattedDates[someInt]);
                        BookingForm.showForm();
                    }
                    else if (CalendarPanel.sourceField.equals("a080_sales_transaction.tv_date2")) {
                        BookingForm.rentStartValue.setTag(CalendarPanel.isoDates[someInt]);
                        BookingForm.rentStartValue.setText(CalendarPanel.formattedDates[someInt]);
                        // The rent end date is recomputed after the new start date is written and
                        // before the form is shown.
                        BookingForm.updateEndDate();
                        BookingForm.showForm();
                    }
                    else if ( CalendarPanel.sourceField.equals("a040_expense.tv_date2"))  {
                        ExpenseScreen.startDateText.setTag(CalendarPanel.isoDates[someInt]);
                        ExpenseScreen.startDateText.setText(CalendarPanel.formattedDates[someInt]);
                        ExpenseScreen.show();
                    }
                    else if ( CalendarPanel.sourceField.equals("a040_expense.tv_date3"))  {
                        ExpenseScreen.endDateText.setTag(CalendarPanel.isoDates[someInt]);
                        ExpenseScreen.endDateText.setText(CalendarPanel.formattedDates[someInt]);

                        ExpenseScreen.show();
                    }
                    else if ( CalendarPanel.sourceField.equals("a043_expense_add.tv_date"))  {
                        ExpenseForm.dateField.setTag(CalendarPanel.isoDates[someInt]);
                        ExpenseForm.dateField.setText(CalendarPanel.formattedDates[someInt]);

                        ExpenseForm.showForm();
                    }


                    // The report screen is reopened here rather than inside its two branches. A
                    // sourceField that matched no branch leaves the calendar on screen.
                    if (CalendarPanel.sourceField.equals("a090_report_sales.tv_date2") ||
                            CalendarPanel.sourceField.equals("a090_report_sales.tv_date3"))
                        IncomeReportView.showReport();
                }

                break;

            case 10:
                // Ids 10 to 15 open months 7 to 12, and ids 19 to 23 open months 1 to 5. Every
                // other id not handled above, including out-of-range ones, reaches default and
                // opens month 6.
                CalendarScreen.showMonth(7);
                break;
            case 11:
                CalendarScreen.showMonth(8);
                break;
            case 12:
                CalendarScreen.showMonth(9);
                break;
            case 13:
                CalendarScreen.showMonth(10);
                break;
            case 14:
                CalendarScreen.showMonth(11);
                break;
            case 15:
                CalendarScreen.showMonth(12);
                break;
            case 16:
                // Only the profit-and-loss key is handled. For any other sourceScreen this action
                // does nothing.
                if (CalendarScreen.sourceScreen.equals("a091_report_laba_rugi")) {
                    ProfitLossReport.showReport();
                }
                break;

            case 17:
                Calendar calendar = Calendar.getInstance();
                // Only the year label changes here. Calendar.add keeps the month and day, except
                // that day 29 of February becomes day 28 in a non-leap year.
                calendar.setTime(CalendarScreen.currentDate);
                calendar.add(Calendar.YEAR, -1);  // Kurangi satu tahun
                CalendarScreen.currentDate = calendar.getTime();
                CalendarScreen.yearLabel.setText(AppUtils.yearFormat.format(CalendarScreen.currentDate));
                break;

            case 18:
                calendar = Calendar.getInstance();
                calendar.setTime(CalendarScreen.currentDate);
                calendar.add(Calendar.YEAR, +1);  // Tambah satu tahun
                CalendarScreen.currentDate = calendar.getTime();
                CalendarScreen.yearLabel.setText(AppUtils.yearFormat.format(CalendarScreen.currentDate));
                break;
            case 19:
                CalendarScreen.showMonth(1);
                break;
            case 20:
                CalendarScreen.showMonth(2);
                break;
            case 21:
                CalendarScreen.showMonth(3);
                break;
            case 22:
                CalendarScreen.showMonth(4);
                break;
            case 23:
                CalendarScreen.showMonth(5);
                break;
            default:
                CalendarScreen.showMonth(6);
                break;
        }
    }
}
