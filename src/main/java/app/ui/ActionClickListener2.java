package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.printer.ReceiptData;

/**
 * Dialog button listener whose behaviour is picked by caseId, fixed at construction; owner is
 * stored but never read here.
 */
public final class ActionClickListener2
implements DialogInterface.OnClickListener {
    public final int caseId;
    public final Object owner;

    public ActionClickListener2(Object target, int id) {
        this.caseId = id;
        this.owner = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int action) {
        // Cases 1 to 4 act only on the positive button (-1); any other button returns without
        // touching data or views.
        switch (this.caseId) {
            case 0: {
                // -2 is the negative button: the stored agreement value is cleared, so the stored
                // answer never reads as agreed, and the task goes to the background instead of
                // finishing.
                if (action == -2) {
                    ReceiptData.saveString("PERJANJIAN LISENSI PENGGUNA AKHIR", "");
                    AppUtils.permissionActivity.moveTaskToBack(true);
                    break;
                }
                // -1 is the positive button: the agreement is stored as accepted before the menu
                // is shown.
                if (action == -1) {
                    ReceiptData.saveString("PERJANJIAN LISENSI PENGGUNA AKHIR", "menyetujui");
                    MenuScreen.showMenu();
                    break;
                }
                return;
            }
            // Deletes one expense entry: the running total drops first, while the amount at that
            // index is still readable, because the lists are zeroed later.
            case 1: {
                if (action == -1) {
                    // This must run before expenseAmounts is set to 0 below, or the total would
                    // not change.
                    ExpenseScreen.totalAmount = ExpenseScreen.totalAmount - ReceiptData.expenseAmounts.get(ReceiptData.deleteExpenseIndex);
                    // "~code@" is cut out of the stored code list, the shortened list is saved, and
                    // each removeAndNextKey removes one field key (field name + code).
                    ReceiptData.expenseRawText = ReceiptData.expenseRawText.replace("~" + ReceiptData.deleteExpenseCode + "@", "");
                    ReceiptData.removeSetting(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.saveAndNextKey("expense", ReceiptData.expenseRawText, "expense_date"), ReceiptData.deleteExpenseCode, "expense_name"), ReceiptData.deleteExpenseCode, "expense_amount").append(ReceiptData.deleteExpenseCode).toString());
                    // Entries are blanked rather than removed so every other index in the parallel
                    // lists keeps pointing at the same record.
                    ReceiptData.expenseCodes.set((int)ReceiptData.deleteExpenseIndex.intValue(), "");
                    ReceiptData.expenseDates.set((int)ReceiptData.deleteExpenseIndex.intValue(), "");
                    ReceiptData.expenseNames.set((int)ReceiptData.deleteExpenseIndex.intValue(), "");
                    ReceiptData.expenseAmounts.set((int)ReceiptData.deleteExpenseIndex.intValue(), (Integer)0);
                    // The row view is looked up with salesServiceStart2, a different index from
                    // the one used for the data lists.
                    ExpenseScreen.listLayout.removeView((View)ExpenseScreen.rowLayouts.get(ReceiptData.deleteExpenseRowIndex));
                    ExpenseScreen.totalText.setText((CharSequence)("Total Pengeluaran : " + AppUtils.rupiahFormat.format((long)ExpenseScreen.totalAmount)));
                    break;
                }
                return;
            }
            // Deletes one customer: the code is stored between "~" and "@" in the joined string,
            // and the per-customer keys are cleared by saving empty values.
            case 2: {
                if (action == -1) {
                    ReceiptData.customers = ReceiptData.customers.replace("~" + ReceiptData.deleteTenantCode + "@", "");
                    ReceiptData.saveString(FormHelper.saveAndNextKey("cust", ReceiptData.customers, "cust_name").append(ReceiptData.deleteTenantCode).toString(), "");
                    ReceiptData.saveString("cust_phone" + ReceiptData.deleteTenantCode, "");
                    ReceiptData.saveString("cust_ktp" + ReceiptData.deleteTenantCode, "");
                    ReceiptData.saveBitmapString("cust_ktp_foto" + ReceiptData.deleteTenantCode, "");
                    ReceiptData.customerIds.set((int)ReceiptData.deleteTenantIndex.intValue(), "");
                    ReceiptData.customerNames.set((int)ReceiptData.deleteTenantIndex.intValue(), "");
                    ReceiptData.customerPhones.set((int)ReceiptData.deleteTenantIndex.intValue(), "");
                    ReceiptData.customerKtps.set((int)ReceiptData.deleteTenantIndex.intValue(), "");
                    // The list index comes from deleteTenantIndex and the record code from deleteTenantCode;
                    // both must already point at the chosen customer.
                    TenantForm.listLayout.removeView((View)TenantForm.tenantFrames.get(ReceiptData.deleteTenantIndex.intValue()));
                    break;
                }
                return;
            }
            // Deletes one service record and clears its stored fields; monthly and daily prices go
            // to 0 so sums over the lists skip it.
            case 3: {
                if (action == -1) {
                    ReceiptData.services = ReceiptData.services.replace("~" + ReceiptData.deleteRoomCode + "@", "");
                    ReceiptData.saveString(FormHelper.saveAndNextKey("jasa", ReceiptData.services, "jasa_name").append(ReceiptData.deleteRoomCode).toString(), "");
                    ReceiptData.saveString("jasa_fasilitas" + ReceiptData.deleteRoomCode, "");
                    ReceiptData.saveInt(0, "jasa_bulanan" + ReceiptData.deleteRoomCode);
                    ReceiptData.saveInt(0, "jasa_harian" + ReceiptData.deleteRoomCode);
                    ReceiptData.saveString("jasa_description" + ReceiptData.deleteRoomCode, "");
                    ReceiptData.serviceCodes.set((int)ReceiptData.deleteRoomIndex.intValue(), "");
                    ReceiptData.serviceNames.set((int)ReceiptData.deleteRoomIndex.intValue(), "");
                    ReceiptData.serviceFacilities.set((int)ReceiptData.deleteRoomIndex.intValue(), "");
                    ReceiptData.serviceMonthly.set((int)ReceiptData.deleteRoomIndex.intValue(), (Integer)0);
                    ReceiptData.serviceDaily.set((int)ReceiptData.deleteRoomIndex.intValue(), (Integer)0);
                    ReceiptData.serviceDescriptions.set((int)ReceiptData.deleteRoomIndex.intValue(), "");
                    RoomListScreen.listLayout.removeView((View)RoomListScreen.roomCards.get(ReceiptData.deleteRoomIndex.intValue()));
                    break;
                }
                return;
            }
            // Deletes one sale. The income total is reduced before salesGrandTotals is zeroed, for
            // the same ordering reason as the expense case.
            case 4: {
                if (action == -1) {
                    IncomeReportView.totalIncome = IncomeReportView.totalIncome - ReceiptData.salesGrandTotals.get(ReceiptData.salesIndex.intValue());
                    ReceiptData.salesRaw = ReceiptData.salesRaw.replace("~" + ReceiptData.salesCodeText + "@", "");
                    // The shortened code list is saved and each removeAndNextKey removes one field key
                    // (field name + code); the last key, the KTP photo, goes through imageEditor
                    // with apply(), the rest through removeSetting.
                    ReceiptData.imageEditor.remove(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.saveAndNextKey("sales", ReceiptData.salesRaw, "sales_date"), ReceiptData.salesCodeText, "sales_time"), ReceiptData.salesCodeText, "sales_cust_name"), ReceiptData.salesCodeText, "sales_cust_phone"), ReceiptData.salesCodeText, "sales_cust_ktp"), ReceiptData.salesCodeText, "sales_cust_ktp_foto").append(ReceiptData.salesCodeText).toString()).apply();
                    ReceiptData.removeSetting(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(FormHelper.removeAndNextKey(new StringBuilder("sales_jasa_name"), ReceiptData.salesCodeText, "sales_jasa_fasilitas"), ReceiptData.salesCodeText, "sales_jasa_tipe_sewa"), ReceiptData.salesCodeText, "sales_jasa_biaya"), ReceiptData.salesCodeText, "sales_jasa_durasi"), ReceiptData.salesCodeText, "sales_tanggal_mulai"), ReceiptData.salesCodeText, "sales_tanggal_sampai"), ReceiptData.salesCodeText, "sales_total"), ReceiptData.salesCodeText, "sales_tipe_disc"), ReceiptData.salesCodeText, "sales_disc_perc"), ReceiptData.salesCodeText, "sales_disc_amount"), ReceiptData.salesCodeText, "sales_grand_total"), ReceiptData.salesCodeText, "sales_payment"), ReceiptData.salesCodeText, "sales_change").append(ReceiptData.salesCodeText).toString());
                    ReceiptData.salesCodes.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesDates.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesTimes.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesCustomerNames.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesCustomerPhones.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesCustomerKtps.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesServiceNames.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesServiceFacilities.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesRentTypes.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesCosts.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesDurations.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesStartDates.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesEndDates.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesTotals.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesDiscountTypes.set((int)ReceiptData.salesIndex.intValue(), "");
                    ReceiptData.salesDiscountPercents.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesDiscountAmounts.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesGrandTotals.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesPayments.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    ReceiptData.salesChanges.set((int)ReceiptData.salesIndex.intValue(), (Integer)0);
                    // The row view is found with salesRowIndex, not salesIndex, so the list of row
                    // views has its own indexing.
                    IncomeReportView.listLayout.removeView((View)IncomeReportView.rowLayouts.get(ReceiptData.salesRowIndex.intValue()));
                    IncomeReportView.totalView.setText((CharSequence)AppUtils.rupiahFormat.format((long)IncomeReportView.totalIncome));
                    break;
                }
                return;
            }
            // Any other caseId: the panel is rebuilt for every button, but the store page opens
            // only on the positive button.
            default: {
                ContinuePanel.createPanel();
                if (action != -1) return;

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=buku.kost"));
                AppUtils.permissionActivity.startActivity(intent);
            }
        }
    }
}
