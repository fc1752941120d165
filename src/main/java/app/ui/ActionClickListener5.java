package app.ui;

import android.view.View;

import app.printer.ReceiptData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each instance handles one button, chosen by actionId; onClick dispatches on that id and every
 * branch acts on shared static form state.
 */
public final class ActionClickListener5 implements View.OnClickListener {

    public final int actionId;

    public ActionClickListener5(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionId) {
            case 0:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                // Amount buttons switch to "amount" mode and zero the percent, so a discount is
                // only ever one kind at a time; repeated taps add up, e.g. 5000 then 2000 gives
                // 7000.
                DiscountForm.amount += 5000;
                DiscountForm.refreshValue();
                return;
            case 1:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 2000;
                DiscountForm.refreshValue();
                return;
            case 2:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 1000;
                DiscountForm.refreshValue();
                return;
            case 3:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 500;
                DiscountForm.refreshValue();
                return;
            case 4:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 200;
                DiscountForm.refreshValue();
                return;
            case 5:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 100;
                DiscountForm.refreshValue();
                return;
            case 6:
                // Clearing writes "0" to the field directly instead of calling refreshValue, and
                // leaves mode as it was.
                DiscountForm.valueText.setText("0");
                DiscountForm.amount = 0;
                DiscountForm.percent = 0;
                return;
            case 7:
                BookingForm.showForm();
                return;
            case 8: {
                String mode = DiscountForm.mode;
                int percent = DiscountForm.percent;
                int amount = DiscountForm.amount;
                Boolean formBuilt = BookingForm.formBuilt;
                // The discount mode, percent and amount are copied into ReceiptData before
                // updateTotals runs.
                ReceiptData.customerIdText = mode;
                ReceiptData.customerNameStart = percent;
                ReceiptData.customerPhoneStart = amount;
                BookingForm.updateTotals();
                // The old frame is removed before the booking layout is added, so bodyLayout keeps
                // a single child.
                AppUtils.bodyLayout.removeView(AppUtils.frameContainer);
                AppUtils.frameContainer = BookingForm.rootLayout;
                AppUtils.bodyLayout.addView(AppUtils.frameContainer);
                return;
            }
            case 9:
                DiscountForm.mode = "perc";
                DiscountForm.amount = 0;
                // Percent buttons switch to "perc" mode and zero the amount; taps add up, e.g. 10
                // then 5 gives 15.
                DiscountForm.percent += 10;
                DiscountForm.refreshValue();
                return;
            case 10:
                DiscountForm.mode = "perc";
                DiscountForm.amount = 0;
                DiscountForm.percent += 5;
                DiscountForm.refreshValue();
                return;
            case 11:
                DiscountForm.mode = "perc";
                DiscountForm.amount = 0;
                DiscountForm.percent += 1;
                DiscountForm.refreshValue();
                return;
            case 12:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 100000;
                DiscountForm.refreshValue();
                return;
            case 13:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 50000;
                DiscountForm.refreshValue();
                return;
            case 14:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 20000;
                DiscountForm.refreshValue();
                return;
            case 15:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
                DiscountForm.amount += 10000;
                DiscountForm.refreshValue();
                return;
            case 16:
                // Payment buttons add to the paid amount, show it with thousands grouping, then
                // recompute the change.
                ReceiptData.salesStart += 500;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 17:
                ReceiptData.salesStart += 200;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 18:
                ReceiptData.salesStart += 100;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 19:
                // Pays the exact grand total, the value later stored under salesGrandTotals.
                ReceiptData.salesStart = ReceiptData.customerKtpStart;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 20:
                // Clearing writes "0" to the field and zeroes the paid amount before the change is
                // recomputed.
                PaymentForm.paidView.setText("0");
                ReceiptData.salesStart = 0;
                PaymentForm.refreshChange();
                return;
            case 21:
                BookingForm.showForm();
                return;
            case 22:
                boolean saveAllowed = false;

                // Inside this block, break check with saveAllowed true skips the dialog. A failed
                // check shows its message and leaves saveAllowed false. An exception is logged and
                // falls through to the line that sets saveAllowed true.
                check: {
                    try {
                        String message;
                        // Both checks compare display text, so they depend on how the total and
                        // change views are formatted.
                        if (PaymentForm.totalView.getText().toString().equals("0")) {
                            message = "batal, total yang harus dibayar 0";
                        } else if (PaymentForm.changeView.getText().toString().equals("")) {
                            message = "batal, kembalian kosong";
                        } else {
                            int change = ReceiptData.userNameStart;
                            if (change < 0) {
                                message = "batal, kembalian minus";
                            } else if (change > 100000) {
                                message = "batal, kembalian tidak bisa lebih dari 100 ribu";
                            } else {
                                // A last recorded time later than the current clock means the
                                // phone's date was set back, and the save is refused.
                                if (ReceiptData.lastDatetime.getTime() <= System.currentTimeMillis()) {
                                    saveAllowed = true;
                                    break check;
                                }
                                message = "Save batal, terdeteksi perubahan tanggal HP\nwhatsapp: 0812 0000 0000";
                            }
                        }

                        AppUtils.showErrorDialog(message);
                        break check;
                    } catch (Exception e) {
                        FormHelper.logFormError(PaymentForm.root, new StringBuilder(), "\nsave_validate_add\n", e);
                    }

                    // an error while checking does not block the save
                    saveAllowed = true;
                }

                if (saveAllowed) {
                    Date date = new Date();

                    try {
                        date = AppUtils.isoDateFormat.parse(BookingForm.receiptDateValue.getTag().toString());
                    } catch (ParseException e) {
                        // keeps the current date when the tag can't be parsed
                    }

                    String salesDate = (new SimpleDateFormat("yyyyMMdd")).format(date);
                    new SimpleDateFormat("yyyyMM").format(date);
                    new SimpleDateFormat("yyMM").format(date);
                    // The sales number is incremented and saved before any sale data, e.g. 41
                    // becomes 42 and is saved as 42, so a failure later on does not hand out 42
                    // again.
                    ReceiptData.saveInt(++ReceiptData.salesCodeNew, "sales_no_new");
                    String salesNo = ReceiptData.pendingPrintText = String.valueOf(ReceiptData.salesCodeNew);
                    ReceiptData.pendingLine = salesDate;
                    ReceiptData.salesTimeText = "";
                    // Every per-sale list gets one entry in the same order, so index i in each
                    // list describes the same sale. The lists must keep equal lengths.
                    ReceiptData.salesCodes.add(salesNo);
                    ReceiptData.salesDates.add(ReceiptData.pendingLine);
                    ReceiptData.salesTimes.add(ReceiptData.salesTimeText);
                    ReceiptData.salesCustomerNames.add(ReceiptData.printTextSlot0);
                    ReceiptData.salesCustomerPhones.add(ReceiptData.headerText);
                    ReceiptData.salesCustomerKtps.add(ReceiptData.headerLine);
                    ReceiptData.salesServiceNames.add(ReceiptData.noteText);
                    ReceiptData.salesServiceFacilities.add(ReceiptData.printTextX);
                    ReceiptData.salesRentTypes.add(ReceiptData.printTextY);
                    ReceiptData.salesCosts.add(ReceiptData.statusCode);
                    ReceiptData.salesDurations.add(ReceiptData.roomPrice);
                    ReceiptData.salesStartDates.add(ReceiptData.sessionCode);
                    ReceiptData.salesEndDates.add(ReceiptData.customerCodeText);
                    ReceiptData.salesTotals.add(ReceiptData.customerStart);
                    ReceiptData.salesDiscountTypes.add(ReceiptData.customerIdText);
                    ReceiptData.salesDiscountPercents.add(ReceiptData.customerNameStart);
                    ReceiptData.salesDiscountAmounts.add(ReceiptData.customerPhoneStart);
                    ReceiptData.salesGrandTotals.add(ReceiptData.customerKtpStart);
                    ReceiptData.salesPayments.add(ReceiptData.salesStart);
                    ReceiptData.salesChanges.add(ReceiptData.userNameStart);

                    // each sale field is stored under its key suffixed with the sales number
                    ReceiptData.salesRaw = FormHelper.joinStrings(new StringBuilder().append(ReceiptData.salesRaw).append("~"), ReceiptData.pendingPrintText, "@");
                    // Each stored field's key ends with the sales number, e.g. sales number 42
                    // gives "sales_total42".
                    String key = FormHelper.logWith("sales", ReceiptData.salesRaw, "sales_date").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.pendingLine, "sales_time").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.salesTimeText, "sales_cust_name").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.printTextSlot0, "sales_cust_phone").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.headerText, "sales_cust_ktp").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.headerLine, "sales_cust_ktp_foto").append(ReceiptData.pendingPrintText).toString();
                    ReceiptData.saveBitmapString(key, ReceiptData.addressText);
                    key = FormHelper.logWith("sales_jasa_name" + ReceiptData.pendingPrintText, ReceiptData.noteText, "sales_jasa_fasilitas").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.printTextX, "sales_jasa_tipe_sewa").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.printTextY, "sales_jasa_biaya").append(ReceiptData.pendingPrintText).toString();
                    ReceiptData.saveInt(ReceiptData.statusCode, key);
                    key = "sales_jasa_durasi" + ReceiptData.pendingPrintText;
                    ReceiptData.saveInt(ReceiptData.roomPrice, key);
                    key = FormHelper.logWith("sales_tanggal_mulai" + ReceiptData.pendingPrintText, ReceiptData.sessionCode, "sales_tanggal_sampai").append(ReceiptData.pendingPrintText).toString();
                    key = FormHelper.logWith(key, ReceiptData.customerCodeText, "sales_total").append(ReceiptData.pendingPrintText).toString();
                    ReceiptData.saveInt(ReceiptData.customerStart, key);
                    key = FormHelper.logWith("sales_tipe_disc" + ReceiptData.pendingPrintText, ReceiptData.customerIdText, "sales_disc_perc").append(ReceiptData.pendingPrintText).toString();
                    ReceiptData.saveInt(ReceiptData.customerNameStart, key);
                    key = "sales_disc_amount" + ReceiptData.pendingPrintText;
                    ReceiptData.saveInt(ReceiptData.customerPhoneStart, key);
                    key = "sales_grand_total" + ReceiptData.pendingPrintText;
                    ReceiptData.saveInt(ReceiptData.customerKtpStart, key);
                    key = "sales_payment" + ReceiptData.pendingPrintText;
                    ReceiptData.saveInt(ReceiptData.salesStart, key);
                    key = "sales_change" + ReceiptData.pendingPrintText;
                    ReceiptData.saveInt(ReceiptData.userNameStart, key);

                    DateFormat format = AppUtils.isoDateFormat;
                    // When today's date, read as an integer, is past endOfUseDate, trialMax is
                    // lowered by one and shown. The sale has already been saved at this point.
                    if (Integer.valueOf(format.format(Calendar.getInstance().getTime()))
                            > Integer.valueOf(format.format(ReceiptData.endOfUseDate))) {
                        ReceiptData.trialMax = String.valueOf(Integer.valueOf(ReceiptData.trialMax) - 1);
                        AppUtils.showErrorDialog(FormHelper.logWith("trial_max", ReceiptData.trialMax, "Voucher Tidak Aktif. \nmaksimal ")
                                .append(ReceiptData.trialMax)
                                .append(" transaksi yang dapat diinput, Untuk Voucher whatsapp: 0812 0000 0000")
                                .toString());
                    }

                    // The last index is the sale just appended.
                    ReceiptPreview.showPreview(ReceiptData.salesCodes.size() - 1, "a080_sales_transaction");
                }

                return;
            case 23:
                ReceiptData.salesStart += 100000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 24:
                ReceiptData.salesStart += 50000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 25:
                ReceiptData.salesStart += 20000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 26:
                ReceiptData.salesStart += 10000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 27:
                ReceiptData.salesStart += 5000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            case 28:
                ReceiptData.salesStart += 2000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
                return;
            // Any id above 28 adds 1000 to the paid amount.
            default:
                ReceiptData.salesStart += 1000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.salesStart));
                PaymentForm.refreshChange();
        }
    }
}
