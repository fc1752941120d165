/*
 * Handles every button on the discount and payment screens of a booking, with the branch chosen by
 * the id given at construction. Discount buttons build a running amount or percent in
 * DiscountForm's static fields; applying them copies the result into ReceiptData and returns to
 * the booking screen. Payment buttons add to ReceiptData.bookingPayment and then ask PaymentForm
 * to show the new paid value and recompute change. The save button checks the payment, appends the
 * booking to ReceiptData's parallel sales lists, persists each field under a key ending in the new
 * sales number, and opens the receipt preview for that entry.
 */
package app.ui;

import android.view.View;

import app.printer.ReceiptData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds no state besides the id, so a single instance can be attached to a button and reused for
 * every click.
 */
public final class ActionClickListener5 implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick. Values 0 to 28 have their own branches, and any other
     * value falls to default, which adds 1000 to the payment.
     */
    public final int actionId;

    public ActionClickListener5(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        // The ids fall into groups: 0–5 and 12–15 add a fixed discount amount, 9–11 add a percent,
        // 6 clears the discount, 8 applies it, 7 and 21 reopen the booking form, 16–20 and 23
        // onward change the payment, and 22 saves.
        switch(this.actionId) {
            // Choosing an amount switches the mode to "amount" and zeroes the percent, so the two
            // kinds never add up together. Example: after 15 percent, pressing 5000 sets percent
            // to 0 and amount to 0 + 5000 = 5000, because the percent buttons had already zeroed
            // the amount.
            case 0:
                DiscountForm.mode = "amount";
                DiscountForm.percent = 0;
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
            // Clearing writes "0" straight into the text field without calling refreshValue, and
            // it leaves the mode as it was.
            case 6:
                DiscountForm.valueText.setText("0");
                DiscountForm.amount = 0;
                DiscountForm.percent = 0;
                return;
            // Goes back to the booking form and leaves every discount field as it stands; id 21
            // does the same from the payment screen.
            case 7:
                BookingForm.showForm();
                return;
            // Applying copies all three discount fields so ReceiptData matches the form, then
            // recomputes the booking totals before showing the booking screen again.
            case 8: {
                ReceiptData.bookingDiscountType = DiscountForm.mode;
                ReceiptData.bookingDiscountPercent = DiscountForm.percent;
                ReceiptData.bookingDiscountAmount = DiscountForm.amount;
                BookingForm.updateTotals();
                // The old screen must be removed from bodyLayout before currentScreen is
                // reassigned, or the reference to it would be lost while it stays attached.
                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = BookingForm.rootLayout;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                return;
            }
            // Percent buttons mirror the amount buttons: the mode becomes "perc", the amount is
            // zeroed and the percent grows. Pressing 10 then 5 gives 15, and nothing in this
            // handler limits the total.
            case 9:
                DiscountForm.mode = "perc";
                DiscountForm.amount = 0;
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
            // The larger amount steps follow the same rule as ids 0 to 5.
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
            // Each payment step adds to the stored payment, shows it with thousands grouping, then
            // has PaymentForm recompute the change from the new value.
            case 16:
                ReceiptData.bookingPayment += 500;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 17:
                ReceiptData.bookingPayment += 200;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 18:
                ReceiptData.bookingPayment += 100;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            // Sets the payment to exactly the grand total, so the change that follows is zero.
            case 19:
                ReceiptData.bookingPayment = ReceiptData.bookingGrandTotal;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            // Resets the payment to 0 and writes the text "0" directly rather than formatting it.
            case 20:
                PaymentForm.paidView.setText("0");
                ReceiptData.bookingPayment = 0;
                PaymentForm.refreshChange();
                return;
            case 21:
                BookingForm.showForm();
                return;
            // saveAllowed becomes true only when every check passes or when a check throws. A
            // failing check shows its message and leaves saveAllowed false, so nothing is stored.
            case 22:
                boolean saveAllowed = false;

                check: {
                    try {
                        String message;
                        // The checks run in order and the first one that fails sets the message: a
                        // total shown as "0", then an empty change field, then the numeric change.
                        if (PaymentForm.totalView.getText().toString().equals("0")) {
                            message = "batal, total yang harus dibayar 0";
                        } else if (PaymentForm.changeView.getText().toString().equals("")) {
                            message = "batal, kembalian kosong";
                        } else {
                            // The range test reads the stored change, not the text field. A change
                            // of 150000 is rejected as more than 100000, and a change of 0 passes.
                            int change = ReceiptData.bookingChange;
                            if (change < 0) {
                                message = "batal, kembalian minus";
                            } else if (change > 100000) {
                                message = "batal, kembalian tidak bisa lebih dari 100 ribu";
                            } else {
                                // The save is accepted only if the last recorded time is not later
                                // than the device clock, so a clock set back before that moment
                                // blocks it.
                                if (ReceiptData.lastDatetime.getTime() <= System.currentTimeMillis()) {
                                    saveAllowed = true;
                                    break check;
                                }
                                message = "Save batal, terdeteksi perubahan tanggal HP\nwhatsapp: 0812 0000 0000";
                            }
                        }

                        // Reached only by failed checks, because the passing path leaves the block
                        // with break check before this line.
                        AppUtils.showErrorDialog(message);
                        break check;
                    } catch (Exception e) {
                        FormHelper.showFormError(PaymentForm.root, new StringBuilder(), "\nsave_validate_add\n", e);
                    }

                    // an error while checking does not block the save
                    saveAllowed = true;
                }

                if (saveAllowed) {
                    // The receipt date comes from the tag of BookingForm.receiptDateValue, parsed
                    // with isoDateFormat.
                    Date date = new Date();

                    try {
                        date = AppUtils.isoDateFormat.parse(BookingForm.receiptDateValue.getTag().toString());
                    } catch (ParseException e) {
                        // keeps the current date when the tag can't be parsed
                    }

                    // The sale date is stored as eight digits, year then month then day.
                    String salesDate = (new SimpleDateFormat("yyyyMMdd")).format(date);
                    // The counter is incremented and saved under "sales_no_new" before it is used,
                    // so the new number is kept even if a later step fails. Example: a counter at
                    // 41 becomes 42, and "42" becomes the sales code.
                    ReceiptData.saveInt(++ReceiptData.salesCodeNew, "sales_no_new");
                    String salesNo = ReceiptData.bookingSalesCode = String.valueOf(ReceiptData.salesCodeNew);
                    ReceiptData.bookingSalesDate = salesDate;
                    ReceiptData.bookingSalesTime = "";
                    // Every sales list gets exactly one entry per save, in this fixed set, so a
                    // single index points to the same sale in all of them.
                    ReceiptData.salesCodes.add(salesNo);
                    ReceiptData.salesDates.add(ReceiptData.bookingSalesDate);
                    ReceiptData.salesTimes.add(ReceiptData.bookingSalesTime);
                    ReceiptData.salesCustomerNames.add(ReceiptData.bookingTenantName);
                    ReceiptData.salesCustomerPhones.add(ReceiptData.bookingTenantPhone);
                    ReceiptData.salesCustomerKtps.add(ReceiptData.bookingTenantKtp);
                    ReceiptData.salesServiceNames.add(ReceiptData.bookingRoomName);
                    ReceiptData.salesServiceFacilities.add(ReceiptData.bookingRoomFacilities);
                    ReceiptData.salesRentTypes.add(ReceiptData.bookingRentUnit);
                    ReceiptData.salesCosts.add(ReceiptData.bookingPrice);
                    ReceiptData.salesDurations.add(ReceiptData.bookingDuration);
                    ReceiptData.salesStartDates.add(ReceiptData.bookingStartDate);
                    ReceiptData.salesEndDates.add(ReceiptData.bookingEndDate);
                    ReceiptData.salesTotals.add(ReceiptData.bookingTotal);
                    ReceiptData.salesDiscountTypes.add(ReceiptData.bookingDiscountType);
                    ReceiptData.salesDiscountPercents.add(ReceiptData.bookingDiscountPercent);
                    ReceiptData.salesDiscountAmounts.add(ReceiptData.bookingDiscountAmount);
                    ReceiptData.salesGrandTotals.add(ReceiptData.bookingGrandTotal);
                    ReceiptData.salesPayments.add(ReceiptData.bookingPayment);
                    ReceiptData.salesChanges.add(ReceiptData.bookingChange);

                    // each sale field is stored under its key suffixed with the sales number
                    ReceiptData.salesRaw = FormHelper.joinStrings(new StringBuilder().append(ReceiptData.salesRaw).append("~"), ReceiptData.bookingSalesCode, "@");
                    // Each saveAndNextKey call takes the key for the current value and returns the
                    // prefix of the next key, to which the sales code is appended. With code 42,
                    // the date goes under "sales_date42", the time under "sales_time42", and so on
                    // down the chain.
                    String key = FormHelper.saveAndNextKey("sales", ReceiptData.salesRaw, "sales_date").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingSalesDate, "sales_time").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingSalesTime, "sales_cust_name").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingTenantName, "sales_cust_phone").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingTenantPhone, "sales_cust_ktp").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingTenantKtp, "sales_cust_ktp_foto").append(ReceiptData.bookingSalesCode).toString();
                    // The key built by the previous call is used here for the ID card photo, so
                    // the next chain starts again from a literal prefix plus the code.
                    ReceiptData.saveBitmapString(key, ReceiptData.bookingTenantKtpPhoto);
                    key = FormHelper.saveAndNextKey("sales_jasa_name" + ReceiptData.bookingSalesCode, ReceiptData.bookingRoomName, "sales_jasa_fasilitas").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingRoomFacilities, "sales_jasa_tipe_sewa").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingRentUnit, "sales_jasa_biaya").append(ReceiptData.bookingSalesCode).toString();
                    // Whole numbers are written with saveInt(value, key), which ends the chain.
                    // Each later number therefore builds its own key as a literal plus the sales
                    // code.
                    ReceiptData.saveInt(ReceiptData.bookingPrice, key);
                    key = "sales_jasa_durasi" + ReceiptData.bookingSalesCode;
                    ReceiptData.saveInt(ReceiptData.bookingDuration, key);
                    key = FormHelper.saveAndNextKey("sales_tanggal_mulai" + ReceiptData.bookingSalesCode, ReceiptData.bookingStartDate, "sales_tanggal_sampai").append(ReceiptData.bookingSalesCode).toString();
                    key = FormHelper.saveAndNextKey(key, ReceiptData.bookingEndDate, "sales_total").append(ReceiptData.bookingSalesCode).toString();
                    ReceiptData.saveInt(ReceiptData.bookingTotal, key);
                    key = FormHelper.saveAndNextKey("sales_tipe_disc" + ReceiptData.bookingSalesCode, ReceiptData.bookingDiscountType, "sales_disc_perc").append(ReceiptData.bookingSalesCode).toString();
                    ReceiptData.saveInt(ReceiptData.bookingDiscountPercent, key);
                    key = "sales_disc_amount" + ReceiptData.bookingSalesCode;
                    ReceiptData.saveInt(ReceiptData.bookingDiscountAmount, key);
                    key = "sales_grand_total" + ReceiptData.bookingSalesCode;
                    ReceiptData.saveInt(ReceiptData.bookingGrandTotal, key);
                    key = "sales_payment" + ReceiptData.bookingSalesCode;
                    ReceiptData.saveInt(ReceiptData.bookingPayment, key);
                    key = "sales_change" + ReceiptData.bookingSalesCode;
                    ReceiptData.saveInt(ReceiptData.bookingChange, key);

                    // Formats today and the end-of-use date with isoDateFormat and compares them
                    // as integers. Integer.valueOf needs both strings to be all digits, and the
                    // comparison follows date order only when the pattern runs year, month, day.
                    DateFormat format = AppUtils.isoDateFormat;
                    if (Integer.valueOf(format.format(Calendar.getInstance().getTime()))
                            > Integer.valueOf(format.format(ReceiptData.endOfUseDate))) {
                        // Past the end date, each save lowers trialMax by one, for example from
                        // "5" to "4", and stores it under "trial_max". The string returned by
                        // saveAndNextKey starts the warning text, and the sale itself is still
                        // kept and previewed.
                        ReceiptData.trialMax = String.valueOf(Integer.valueOf(ReceiptData.trialMax) - 1);
                        AppUtils.showErrorDialog(FormHelper.saveAndNextKey("trial_max", ReceiptData.trialMax, "Voucher Tidak Aktif. \nmaksimal ")
                                .append(ReceiptData.trialMax)
                                .append(" transaksi yang dapat diinput, Untuk Voucher whatsapp: 0812 0000 0000")
                                .toString());
                    }

                    // The last index of salesCodes is the sale just appended, and because the
                    // lists are parallel it selects the same row in every other list.
                    ReceiptPreview.showPreview(ReceiptData.salesCodes.size() - 1, "a080_sales_transaction");
                }

                return;
            case 23:
                ReceiptData.bookingPayment += 100000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 24:
                ReceiptData.bookingPayment += 50000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 25:
                ReceiptData.bookingPayment += 20000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 26:
                ReceiptData.bookingPayment += 10000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 27:
                ReceiptData.bookingPayment += 5000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            case 28:
                ReceiptData.bookingPayment += 2000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
                return;
            // Also catches any id without its own case.
            default:
                ReceiptData.bookingPayment += 1000;
                PaymentForm.paidView.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingPayment));
                PaymentForm.refreshChange();
        }
    }
}
