/*
 * Handles the button presses of several dialogs, and the int given to the constructor picks which
 * dialog's logic runs. Case 0 records whether the license agreement was accepted. Cases 1 to 4
 * delete one expense, customer, room service or sales record. The default case opens the app's
 * store page. Each delete case works the same way: it cuts "~code@" out of the stored code string,
 * clears the record's saved keys, blanks the entry at the chosen index in every parallel
 * ReceiptData list, and removes the matching row view. The code and index fields it reads must
 * already be set for the chosen record before the dialog is shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.printer.ReceiptData;

public final class ActionClickListener2
implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch in onClick, so one listener class can serve several dialogs.
     */
    public final int caseId;
    public final Object owner;

    public ActionClickListener2(Object target, int id) {
        this.caseId = id;
        this.owner = target;
    }

    /**
     * Called with Android's button id: BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2.
     */
    @Override
    public final void onClick(DialogInterface dialog, int action) {
        switch (this.caseId) {
            case 0: {
                // -2 is the negative button: the empty answer is stored and the app is sent to the
                // background instead of continuing.
                if (action == -2) {
                    ReceiptData.saveString("PERJANJIAN LISENSI PENGGUNA AKHIR", "");
                    AppUtils.permissionActivity.moveTaskToBack(true);
                    break;
                }
                // -1 is the positive button: the stored answer "menyetujui" marks the agreement as
                // accepted, and then the menu opens.
                if (action == -1) {
                    ReceiptData.saveString("PERJANJIAN LISENSI PENGGUNA AKHIR", "menyetujui");
                    MenuScreen.showMenu();
                    break;
                }
                // Any other button id, such as the neutral one, leaves everything unchanged.
                return;
            }
            case 1: {
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    // The running total is lowered before the amount is zeroed further down; with
                    // the order reversed, zero would be subtracted and the total shown would stay
                    // too high.
                    ExpenseScreen.totalAmount = ExpenseScreen.totalAmount - ReceiptData.expenseAmounts.get(ReceiptData.deleteExpenseIndex);
                    // "~code@" is cut out of the stored code list, the shortened list is saved, and
                    // each removeAndNextKey removes one field key (field name + code).
                    ReceiptData.expenseRawText = ReceiptData.expenseRawText.replace("~" + ReceiptData.deleteExpenseCode + "@", "");
                    // The key chain ends with "expense_amount" followed by the code, and that last
                    // key is the one passed to removeSetting.
                    ReceiptData.removeSetting(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.saveAndNextKey("expense", ReceiptData.expenseRawText, "expense_date"), ReceiptData.deleteExpenseCode, "expense_name"), ReceiptData.deleteExpenseCode, "expense_amount").append(ReceiptData.deleteExpenseCode).toString());
                    // Entries are blanked, not removed, so the indexes of the other records stay
                    // valid; the loops in ProfitLossReport skip any entry whose code is "".
                    ReceiptData.expenseCodes.set(ReceiptData.deleteExpenseIndex, "");
                    ReceiptData.expenseDates.set(ReceiptData.deleteExpenseIndex, "");
                    ReceiptData.expenseNames.set(ReceiptData.deleteExpenseIndex, "");
                    ReceiptData.expenseAmounts.set(ReceiptData.deleteExpenseIndex, 0);
                    // The row view is looked up with deleteExpenseRowIndex, a different index from
                    // the one used for the data lists.
                    ExpenseScreen.listLayout.removeView(ExpenseScreen.rowLayouts.get(ReceiptData.deleteExpenseRowIndex));
                    // Refreshes the total label from the already lowered total, formatted as
                    // rupiah.
                    ExpenseScreen.totalText.setText("Total Pengeluaran : " + AppUtils.rupiahFormat.format(ExpenseScreen.totalAmount));
                    break;
                }
                return;
            }
            case 2: {
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    // The "~" and "@" delimiters make the match exact: with code 5, "~3@~5@~7@"
                    // becomes "~3@~7@", and "~15@" is not touched.
                    ReceiptData.customers = ReceiptData.customers.replace("~" + ReceiptData.deleteTenantCode + "@", "");
                    // The saved customer list is followed by the name key "cust_name" plus the
                    // code, which is then overwritten with "".
                    ReceiptData.saveString(FormHelper.saveAndNextKey("cust", ReceiptData.customers, "cust_name").append(ReceiptData.deleteTenantCode).toString(), "");
                    ReceiptData.saveString("cust_phone" + ReceiptData.deleteTenantCode, "");
                    ReceiptData.saveString("cust_ktp" + ReceiptData.deleteTenantCode, "");
                    // The ID photo is cleared through the bitmap setter rather than saveString.
                    ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.deleteTenantCode, "");
                    // These are blanked rather than removed, so the indexes of later customers
                    // stay in line with tenantFrames.
                    ReceiptData.customerIds.set(ReceiptData.deleteTenantIndex, "");
                    ReceiptData.customerNames.set(ReceiptData.deleteTenantIndex, "");
                    ReceiptData.customerPhones.set(ReceiptData.deleteTenantIndex, "");
                    ReceiptData.customerKtps.set(ReceiptData.deleteTenantIndex, "");
                    // The list index comes from deleteTenantIndex and the record code from deleteTenantCode;
                    // both must already point at the chosen customer.
                    TenantForm.listLayout.removeView(TenantForm.tenantFrames.get(ReceiptData.deleteTenantIndex));
                    break;
                }
                return;
            }
            case 3: {
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    // Same delimiter cut as the other cases, applied to the service code list.
                    ReceiptData.services = ReceiptData.services.replace("~" + ReceiptData.deleteRoomCode + "@", "");
                    ReceiptData.saveString(FormHelper.saveAndNextKey("jasa", ReceiptData.services, "jasa_name").append(ReceiptData.deleteRoomCode).toString(), "");
                    ReceiptData.saveString("jasa_fasilitas" + ReceiptData.deleteRoomCode, "");
                    // saveInt takes the value first and the key second, so this writes 0 under
                    // "jasa_bulanan" plus the code.
                    ReceiptData.saveInt(0, "jasa_bulanan" + ReceiptData.deleteRoomCode);
                    ReceiptData.saveInt(0, "jasa_harian" + ReceiptData.deleteRoomCode);
                    ReceiptData.saveString("jasa_description" + ReceiptData.deleteRoomCode, "");
                    // The service lists are blanked in place, keeping the index of every other
                    // service valid for roomCards.
                    ReceiptData.serviceCodes.set(ReceiptData.deleteRoomIndex, "");
                    ReceiptData.serviceNames.set(ReceiptData.deleteRoomIndex, "");
                    ReceiptData.serviceFacilities.set(ReceiptData.deleteRoomIndex, "");
                    ReceiptData.serviceMonthly.set(ReceiptData.deleteRoomIndex, 0);
                    ReceiptData.serviceDaily.set(ReceiptData.deleteRoomIndex, 0);
                    ReceiptData.serviceDescriptions.set(ReceiptData.deleteRoomIndex, "");
                    RoomListScreen.listLayout.removeView(RoomListScreen.roomCards.get(ReceiptData.deleteRoomIndex));
                    break;
                }
                return;
            }
            case 4: {
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    // The income total is lowered before salesGrandTotals is zeroed further down,
                    // for the same reason as in the expense case.
                    IncomeReportView.totalIncome = IncomeReportView.totalIncome - ReceiptData.salesGrandTotals.get(ReceiptData.salesIndex);
                    // Cuts "~code@" out of the raw sales code list, so later loads no longer
                    // include this sale.
                    ReceiptData.salesRaw = ReceiptData.salesRaw.replace("~" + ReceiptData.salesCodeText + "@", "");
                    // The shortened code list is saved and each removeAndNextKey removes one field key
                    // (field name + code); the last key, the KTP photo, goes through imageEditor
                    // with apply(), the rest through removeSetting.
                    ReceiptData.imageEditor.remove(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.saveAndNextKey("sales", ReceiptData.salesRaw, "sales_date"), ReceiptData.salesCodeText, "sales_time"), ReceiptData.salesCodeText, "sales_cust_name"), ReceiptData.salesCodeText, "sales_cust_phone"), ReceiptData.salesCodeText, "sales_cust_ktp"), ReceiptData.salesCodeText, "sales_cust_ktp_foto").append(ReceiptData.salesCodeText).toString()).apply();
                    ReceiptData.removeSetting(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(new StringBuilder("sales_jasa_name"), ReceiptData.salesCodeText, "sales_jasa_fasilitas"), ReceiptData.salesCodeText, "sales_jasa_tipe_sewa"), ReceiptData.salesCodeText, "sales_jasa_biaya"), ReceiptData.salesCodeText, "sales_jasa_durasi"), ReceiptData.salesCodeText, "sales_tanggal_mulai"), ReceiptData.salesCodeText, "sales_tanggal_sampai"), ReceiptData.salesCodeText, "sales_total"), ReceiptData.salesCodeText, "sales_tipe_disc"), ReceiptData.salesCodeText, "sales_disc_perc"), ReceiptData.salesCodeText, "sales_disc_amount"), ReceiptData.salesCodeText, "sales_grand_total"), ReceiptData.salesCodeText, "sales_payment"), ReceiptData.salesCodeText, "sales_change").append(ReceiptData.salesCodeText).toString());
                    // Every parallel sales list is reset at salesIndex, strings to "" and numbers
                    // to 0, so the lists keep one length.
                    ReceiptData.salesCodes.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesDates.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesTimes.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesCustomerNames.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesCustomerPhones.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesCustomerKtps.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesServiceNames.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesServiceFacilities.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesRentTypes.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesCosts.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesDurations.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesStartDates.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesEndDates.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesTotals.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesDiscountTypes.set(ReceiptData.salesIndex, "");
                    ReceiptData.salesDiscountPercents.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesDiscountAmounts.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesGrandTotals.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesPayments.set(ReceiptData.salesIndex, 0);
                    ReceiptData.salesChanges.set(ReceiptData.salesIndex, 0);
                    // The row view is found with salesRowIndex, not salesIndex, so the list of row
                    // views has its own indexing.
                    IncomeReportView.listLayout.removeView(IncomeReportView.rowLayouts.get(ReceiptData.salesRowIndex));
                    // The total label shows the lowered income with no text prefix.
                    IncomeReportView.totalView.setText(AppUtils.rupiahFormat.format(IncomeReportView.totalIncome));
                    break;
                }
                return;
            }
            default: {
                // The panel is created for any button, before the button check.
                ContinuePanel.createPanel();
                if (action != DialogInterface.BUTTON_POSITIVE) return;

                // ACTION_VIEW with an https store link lets the system choose the store app or a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=buku.kost"));
                AppUtils.permissionActivity.startActivity(intent);
            }
        }
    }
}
