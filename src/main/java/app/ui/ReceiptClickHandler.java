/*
 * Handles clicks across the receipt, sales report and printer setup screens of a rental booking
 * app, and each listener carries an integer action id that onClick switches on to navigate, print,
 * share via WhatsApp or export. Screens are swapped by removing AppUtils.currentScreen from
 * AppUtils.bodyLayout and adding the next one. Forms kept in static holders (InputFormState,
 * ExpenseViewState, PageState) are built on first use and reattached later. Report rows pass their
 * indices through view tags, which onClick splits on ';' to find the row's action panel in
 * IncomeReportView. The private helpers export the filtered income report to an .xls file, list
 * paired Bluetooth imaging devices as printers, save receipt header and footer lines with an
 * optional image, and render a sample receipt for preview and printing.
 */
package app.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b4a.tinyfileprovider.igolub.B4AFileProvider;

import buku.kost.R;

import app.printer.ReceiptData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.Set;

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

// Click listener that dispatches on the action id it was created with.
public final class ReceiptClickHandler implements View.OnClickListener {
    /**
     * Set once by whoever creates the listener, and onClick maps it to a single action. An id with
     * no case, such as 29 used by the printer list header, falls through to the default branch.
     */
    public final int actionId;

    public ReceiptClickHandler(int actionId) {
        this.actionId = actionId;
    }

    /**
     * Every branch works through static fields of other screen classes. Branches that use
     * IncomeReportView, ReceiptSettingsForm or BookingForm views without a creation check rely on
     * those views having been built before this listener fires.
     */
    @Override
    public final void onClick(View v) {
        switch (actionId) {
            // Four ids (26, 16, 7 and 18) all lead to MenuScreen.showMenu.
            case 26: MenuScreen.showMenu(); break;
            case 16: MenuScreen.showMenu(); break;
            case 19: savePrintSettings(); break;
            // Back action from ReceiptPreview, where sourceScreen records which screen opened the
            // preview. From a080_sales_transaction it returns to a blank BookingForm, and from
            // a090_report_sales it returns to the report list. Any other value leaves the current
            // screen in place.
            case 0: {
                if (ReceiptPreview.sourceScreen.equals("a080_sales_transaction")) {
                    try {
                        // Swap pattern used throughout: detach the current form, remember the new
                        // one, then attach it. currentScreen must always be the view attached to
                        // bodyLayout, or the next removeView detaches nothing.
                        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                        AppUtils.currentScreen = BookingForm.rootLayout;
                        AppUtils.bodyLayout.addView(AppUtils.currentScreen);

                        // reset the transaction being entered
                        ReceiptData.bookingTenantName = "";
                        ReceiptData.bookingTenantPhone = "";
                        ReceiptData.bookingTenantKtp = "";
                        ReceiptData.bookingRoomName = "";
                        ReceiptData.bookingStartDate = "";
                        ReceiptData.bookingEndDate = "";
                        ReceiptData.bookingPrice = 0;
                        ReceiptData.bookingDiscountAmount = 0;
                        ReceiptData.bookingDiscountType = "";
                        ReceiptData.bookingTotal = 0;
                        ReceiptData.bookingGrandTotal = 0;
                        ReceiptData.bookingDuration = 0;

                        // The placeholder labels keep their captions with empty values, and the
                        // total fields are reset to the text "0" to match the zeroed ReceiptData
                        // amounts above.
                        BookingForm.tenantLabel.setText("Penyewa     : \nNomor telp. : \nKTP         : ");
                        BookingForm.ktpIcon.setImageBitmap(AppUtils.ktpPlaceholder);
                        BookingForm.roomLabel.setText("Kamar :");
                        BookingForm.durationInput.setText("");
                        // roomIndex, rentUnit and duration are the form's hidden selection state.
                        // They are cleared together with the visible fields so the blank form
                        // holds no leftover room or rent length.
                        BookingForm.roomIndex = 0;
                        BookingForm.rentUnit = "";
                        BookingForm.duration = 0;
                        BookingForm.totalValue.setText("0");
                        BookingForm.discountLabel.setText("Diskon");
                        BookingForm.discountValue.setText("0");
                        BookingForm.grandTotalValue.setText("0");

                        // Both rental dates and the receipt date restart at today. The text shows
                        // the day, a three-letter month and the year, and the tag holds the same
                        // date in isoDateFormat for code that reads the tag. For month digits 03,
                        // Integer.valueOf gives 3, so index 2 of monthNames is picked and
                        // safeSubstring(0, 3, ...) keeps its first three characters.
                        Date date = new Date();
                        BookingForm.rentStartValue.setText(AppUtils.dayFormat.format(date) + " "
                                + AppUtils.safeSubstring(0, 3, CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(date)) - 1]) + " "
                                + AppUtils.yearFormat.format(date));
                        BookingForm.rentEndValue.setText(BookingForm.rentStartValue.getText().toString());
                        DateFormat keyFormat = AppUtils.isoDateFormat;
                        BookingForm.rentStartValue.setTag(keyFormat.format(date));
                        BookingForm.rentEndValue.setTag(keyFormat.format(date));
                        BookingForm.receiptDateValue.setText(BookingForm.rentStartValue.getText().toString());
                        BookingForm.receiptDateValue.setTag(keyFormat.format(date));
                    } catch (Exception e) {
                        // A failure while resetting is reported through FormHelper under the label
                        // show_new_transaction, and the click does not crash.
                        FormHelper.showFormError(BookingForm.rootLayout, new StringBuilder(), "\nshow_new_transaction\n", e);
                    }
                } else if (ReceiptPreview.sourceScreen.equals("a090_report_sales")) {
                    AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                    AppUtils.currentScreen = IncomeReportView.container;
                    AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                }
                break;
            }
            // Prints ReceiptPreview.previewText only when AppUtils.isBluetoothReady allows it.
            // Otherwise this branch does nothing.
            case 1: {
                if (AppUtils.isBluetoothReady())
                    ReceiptData.connectAndPrint(ReceiptPreview.previewText);
                break;
            }
            case 2: {
                // An empty receiptCustomerPhone means no WhatsApp number is known yet, so the number entry
                // form is shown. Otherwise the receipt is sent straight to the stored number.
                if (ReceiptData.receiptCustomerPhone.equals("")) {
                    // The WhatsApp number form is built once and kept in InputFormState, and later
                    // clicks only reattach it.
                    if (!InputFormState.created) {
                        try {
                            InputFormState.form = new FrameLayout(AppUtils.activity);

                            // header
                            InputFormState.headerIcon = new ImageView(AppUtils.activity);
                            AppUtils.buildTitleRowWithClose(InputFormState.form, InputFormState.headerIcon, "WhatsApp Struk");
                            // The header icon uses id 3, which returns to the receipt preview.
                            InputFormState.headerIcon.setOnClickListener(new ReceiptClickHandler(3));
                            // top is a running vertical offset. Each block places its view at top,
                            // and top then grows by the space used, so the label sits at 90 scaled
                            // units, the divider 80 below it and the button 50 below that.
                            // Reordering the blocks moves the views.
                            InputFormState.top = AppUtils.scaleToScreen(80) + AppUtils.scaleToScreen(10);

                            // AppUtils.layoutParams, labelView and stripView are shared scratch
                            // fields reused for every view built here. Each view is handed its own
                            // params object when created, so assigning a new object to the field
                            // for the next view leaves earlier views unchanged.
                            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(36));
                            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), InputFormState.top, 0, 0);
                            AppUtils.labelView = new TextView(AppUtils.activity);
                            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                            AppUtils.labelView.setText(AppUtils.decrypt("Def5=4Xgmlu< yM@+'/vQzg/"));
                            AppUtils.labelView.setTextColor(Theme.colorIndigo);
                            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                            AppUtils.labelView.setTypeface(AppUtils.regularFont);
                            InputFormState.form.addView(AppUtils.labelView);

                            // phone number input
                            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(120));
                            // The input box starts 6 scaled units above the current top, so it
                            // overlaps the label row rather than sitting below it.
                            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(60), InputFormState.top - AppUtils.scaleToScreen(6), 0, 0);
                            InputFormState.phoneInput = new EditText(AppUtils.activity);
                            InputFormState.phoneInput.setLayoutParams(AppUtils.layoutParams);
                            InputFormState.phoneInput.setText("");
                            InputFormState.phoneInput.setBackground(null);
                            InputFormState.phoneInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            InputFormState.phoneInput.setTextColor(Theme.colorBlack);
                            InputFormState.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                            InputFormState.phoneInput.setTypeface(AppUtils.regularFont);
                            // Input is limited to 16 characters with a numeric keyboard. The
                            // number is validated only later, by AppUtils.isValidPhone, when the
                            // send button (id 4) is pressed.
                            InputFormState.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                            InputFormState.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            InputFormState.form.addView(InputFormState.phoneInput);

                            InputFormState.top += AppUtils.scaleToScreen(80);
                            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(70), AppUtils.scaleToScreen(2));
                            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), InputFormState.top, 0, 0);
                            AppUtils.stripView = new View(AppUtils.activity);
                            AppUtils.stripView.setBackgroundColor(Theme.colorIndigo);
                            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                            InputFormState.form.addView(AppUtils.stripView);

                            // send button
                            InputFormState.top += AppUtils.scaleToScreen(50);
                            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(120), AppUtils.scaleToScreen(76));
                            // Centres the 120-unit button by taking half the screen width minus
                            // half the button width.
                            AppUtils.layoutParams.setMargins(AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(120) / 2, InputFormState.top, 0, 0);
                            AppUtils.labelView = new TextView(AppUtils.activity);
                            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                            AppUtils.labelView.setText(AppUtils.decrypt("a963[Dsx<S"));
                            AppUtils.styleSecondaryButton(AppUtils.labelView);
                            AppUtils.labelView.setOnClickListener(new ReceiptClickHandler(4));
                            InputFormState.form.addView(AppUtils.labelView);
                        } catch (Exception e) {
                            FormHelper.showFormError(InputFormState.form, new StringBuilder(), "\ncreate_form\n", e);
                        }
                        // The flag is set after the try, whether or not the try completed, so
                        // later clicks go straight to showing the form.
                        InputFormState.created = Boolean.TRUE;
                    }
                    try {
                        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                        AppUtils.currentScreen = InputFormState.form;
                        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                        // The input is cleared on every show, so a number typed on an earlier
                        // visit does not carry over.
                        InputFormState.phoneInput.setText("");
                    } catch (Exception e) {
                        FormHelper.showFormError(InputFormState.form, new StringBuilder(), "\nshow\n", e);
                    }
                } else {
                    // With a stored number, the share text is built from the current receipt and
                    // sent straight to that number. safeSubstring(1, length - 1, phone) drops the
                    // first character, so a stored 0812345 becomes 812345 and the link carries
                    // +62812345. If encoding throws, url stays empty.
                    String url = "";
                    try {
                        ReceiptPreview.buildShareText(ReceiptPreview.currentReceipt);
                        String phone = ReceiptData.receiptCustomerPhone;
                        url = "https://api.whatsapp.com/send?phone=+62" + AppUtils.safeSubstring(1, phone.length() - 1, phone) +
                                "&text=" + URLEncoder.encode(ReceiptPreview.whatsappText, "UTF-8");
                    } catch (IOException e) {
                    }
                    // setPackage limits the intent to the WhatsApp app. If that app is missing,
                    // startActivity throws and the exception message is shown as a toast.
                    try {
                        AppUtils.permissionActivity.getPackageManager();
                        Intent waIntent = new Intent();
                        waIntent.setAction(Intent.ACTION_VIEW);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.setData(Uri.parse(url));
                        AppUtils.permissionActivity.startActivity(waIntent);
                    } catch (Exception e) {
                        AppUtils.showShortToast(e.getMessage());
                    }
                }
                break;
            }
            case 22: rotateImage(); break;
            // Sends a fixed test text to the printer, behind the same AppUtils.isBluetoothReady
            // check as a real print.
            case 28: {
                if (AppUtils.isBluetoothReady())
                    ReceiptData.connectAndPrint("Percobaan cetak ke kertas\nTerima Kasih Menggunakan\n" +
                            "Buku Kos OFFLINE\n\n");
                break;
            }
            case 27: showPrinterPicker(); break;
            case 24: ReceiptSettingsForm.fillEditDetail(); break;
            case 14: {
                // The tag holds 'saleIndex;rowIndex'. saleIndex reads the parallel ReceiptData
                // sales lists, and rowIndex reads the report's rowLayouts and actionPanels lists.
                String[] tagParts = v.getTag().toString().split(";");
                int saleIndex = Integer.valueOf(tagParts[0]);
                int rowIndex = Integer.valueOf(tagParts[1]);
                // The panel tag records whether the panel is attached. 'off' means it is detached,
                // so it is added and marked 'on'; otherwise it is removed and marked 'off'. Tag
                // and attachment must stay in step, because adding a view that already has a
                // parent throws IllegalStateException.
                if (IncomeReportView.actionPanels.get(rowIndex).getTag().toString().equals("off")) {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("on");
                    IncomeReportView.rowLayouts.get(rowIndex).addView(IncomeReportView.actionPanels.get(rowIndex));
                } else {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("off");
                    IncomeReportView.rowLayouts.get(rowIndex).removeView(IncomeReportView.actionPanels.get(rowIndex));
                }
                // The KTP photo is stored as a string under 'sales_cust_ktp_foto' plus the sale
                // code. An empty result means no photo was saved, so a message is shown instead of
                // the image dialog.
                String ktp = ReceiptData.getBitmapString("sales_cust_ktp_foto" + ReceiptData.salesCodes.get(saleIndex));
                if (!ktp.equals("")) {
                    // The dialog content is only an ImageView with the decoded bitmap, and it has
                    // no buttons.
                    final AlertDialog ad_lihat_tenant_ktp = new AlertDialog.Builder(AppUtils.activity).create();
                    ad_lihat_tenant_ktp.requestWindowFeature(Window.FEATURE_CONTEXT_MENU);

                    AppUtils.iconView = new ImageView(AppUtils.activity);
                    AppUtils.iconView.setImageBitmap(AppUtils.decodeBitmap(ktp));

                    ad_lihat_tenant_ktp.setView(AppUtils.iconView);
                    ad_lihat_tenant_ktp.show();
                } else {
                    AppUtils.showErrorDialog("tidak ada foto");
                }
                break;
            }
            case 7: MenuScreen.showMenu(); break;
            case 18: MenuScreen.showMenu(); break;
            // Ids 8 and 9 open the same calendar and differ only in the target string passed to
            // showCalendar, which names the report date view to fill.
            case 8: CalendarPanel.showCalendar("a090_report_sales.tv_date2"); break;
            case 9: CalendarPanel.showCalendar("a090_report_sales.tv_date3"); break;
            case 17: {
                // CalendarScreen is built on first use. sourceScreen is set to
                // a091_report_laba_rugi before the panel is attached.
                if (!CalendarScreen.built)
                    CalendarScreen.buildCalendar();
                CalendarScreen.sourceScreen = "a091_report_laba_rugi";

                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = CalendarScreen.panel;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                break;
            }
            case 10: exportIncomeExcel(); break;
            case 12: {
                // Clearing the tenant name removes the name filter. An empty tenantFilter matches
                // every sale in the report and the export.
                IncomeReportView.tenantFilter = "";
                IncomeReportView.tenantFilterPhone = "";
                // Resets the label to empty captions and detaches the filter panel with its tag
                // set to 'off', keeping the toggle in id 13 consistent. fillDetails then redraws
                // the list with no name filter.
                IncomeReportView.penyewaLabel.setText("Penyewa : \n" + "Telp.   : ");
                IncomeReportView.filterPanel.setTag("off");
                IncomeReportView.container.removeView(IncomeReportView.filterPanel);
                IncomeReportView.fillDetails();
                break;
            }
            case 5: {
                // The tag format here is 'salesCode;saleIndex;rowIndex'. All three values are
                // stored in ReceiptData static fields before the dialog opens, where code running
                // after the user answers can read them.
                String[] tagParts = v.getTag().toString().split(";");
                ReceiptData.salesCodeText = tagParts[0];
                ReceiptData.salesIndex = Integer.valueOf(tagParts[1]);
                int rowIndex = Integer.valueOf(tagParts[2]);
                ReceiptData.salesRowIndex = rowIndex;
                if (IncomeReportView.actionPanels.get(rowIndex).getTag().toString().equals("off")) {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("on");
                    IncomeReportView.rowLayouts.get(rowIndex).addView(IncomeReportView.actionPanels.get(rowIndex));
                } else {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("off");
                    IncomeReportView.rowLayouts.get(rowIndex).removeView(IncomeReportView.actionPanels.get(rowIndex));
                }
                // ask before deleting the row
                ActionClickListener2 listener = new ActionClickListener2(this, 4);
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10));
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                AppUtils.labelView.setTypeface(AppUtils.regularFont);
                AppUtils.labelView.setText("Hapus data baris ini ?");
                new AlertDialog.Builder(AppUtils.activity).setView(AppUtils.labelView)
                        .setPositiveButton(AppUtils.decrypt("Z1igy3N<Kl"), listener)
                        .setNegativeButton(AppUtils.decrypt("8yQgJwH:=]"), listener).show();
                break;
            }
            case 6: {
                // The tag holds only the row index, and this branch just opens or closes that
                // row's action panel.
                int rowIndex = Integer.valueOf(v.getTag().toString());
                if (IncomeReportView.actionPanels.get(rowIndex).getTag().toString().equals("off")) {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("on");
                    IncomeReportView.rowLayouts.get(rowIndex).addView(IncomeReportView.actionPanels.get(rowIndex));
                } else {
                    IncomeReportView.actionPanels.get(rowIndex).setTag("off");
                    IncomeReportView.rowLayouts.get(rowIndex).removeView(IncomeReportView.actionPanels.get(rowIndex));
                }
                break;
            }
            case 13: {
                // Same on/off tag toggle as the row panels, applied to the report's filter panel
                // inside IncomeReportView.container.
                if (IncomeReportView.filterPanel.getTag().toString().equals("off")) {
                    IncomeReportView.filterPanel.setTag("on");
                    IncomeReportView.container.addView(IncomeReportView.filterPanel);
                } else {
                    IncomeReportView.filterPanel.setTag("off");
                    IncomeReportView.container.removeView(IncomeReportView.filterPanel);
                }
                break;
            }
            case 11: {
                // Reuses TenantForm to pick a tenant for the report filter. reportSelectMode is
                // set before filterTenants runs, and the list is filtered by whatever search text
                // is already in the box. The report filter panel is then detached with its tag set
                // to 'off', so it is closed when the user comes back.
                if (!TenantForm.initialized)
                    TenantForm.build();

                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = TenantForm.formFrame;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);

                TenantForm.reportSelectMode = true;

                TenantForm.filterTenants(TenantForm.searchInput.getText().toString().trim());

                IncomeReportView.filterPanel.setTag("off");
                IncomeReportView.container.removeView(IncomeReportView.filterPanel);
                break;
            }
            case 21: {
                // Opens the system image picker. The chosen image is delivered to
                // permissionActivity's onActivityResult with request code 1002, which has to match
                // the code checked there.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                AppUtils.permissionActivity.startActivityForResult(pickIntent, 1002);
                break;
            }
            case 23: {
                // Clearing both bitmaps means rotateImage does nothing, since it needs
                // sourceImage. The next save then stores an empty print_image.
                ReceiptSettingsForm.printImage = null;
                ReceiptSettingsForm.sourceImage = null;
                ReceiptSettingsForm.previewImage.setImageDrawable(null);
                break;
            }
            case 3: {
                // ReceiptPreview is created lazily, and errors while swapping screens are reported
                // through FormHelper instead of being thrown.
                if (!ReceiptPreview.initialized)
                    ReceiptPreview.createForm();
                try {
                    AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                    AppUtils.currentScreen = ReceiptPreview.container;
                    AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                } catch (Exception e) {
                    FormHelper.showFormError(ReceiptPreview.container, new StringBuilder(), "\nshow no who asked\n", e);
                }
                break;
            }
            case 4: {
                // Reads the number typed in the WhatsApp form, and nothing is sent when
                // AppUtils.isValidPhone rejects it. The link is built as for a stored number: the
                // first digit is dropped before +62 is prefixed, so 0812345 gives +62812345.
                String ed_no_wa_text = InputFormState.phoneInput.getText().toString();
                if (AppUtils.isValidPhone(ed_no_wa_text)) {
                    String url = "";
                    try {
                        ReceiptPreview.buildShareText(ReceiptPreview.currentReceipt);
                        url = "https://api.whatsapp.com/send?phone=+62" + AppUtils.safeSubstring(1, ed_no_wa_text.length() - 1, ed_no_wa_text) +
                                "&text=" + URLEncoder.encode(ReceiptPreview.whatsappText, "UTF-8");
                    } catch (IOException e) {
                    }
                    try {
                        AppUtils.permissionActivity.getPackageManager();
                        Intent waIntent = new Intent();
                        waIntent.setAction(Intent.ACTION_VIEW);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.setData(Uri.parse(url));
                        AppUtils.permissionActivity.startActivity(waIntent);
                    } catch (Exception e) {
                        AppUtils.showShortToast(e.getMessage());
                    }
                }
                break;
            }
            case 20: showReceiptPreview(); break;
            case 25: printReceipt(); break;
            case 15: {
                showSaleReceipt(v);
                break;
            }

            // Any id without a case, including 29 from the printer list header icon, opens
            // PrinterSettingsScreen.
            default: PrinterSettingsScreen.showScreen();
        }
    }

    /**
     * Writes the income report for the current date range and tenant filter to an .xls file in
     * documentsPath, then asks another app to open it. The file name embeds the displayed range and
     * the current millis, so repeated exports never overwrite each other.
     */
    private static void exportIncomeExcel() {
        String v_file_name = AppUtils.appName + ".Lap.Pendapatan." + IncomeReportView.startDateView.getText().toString() + " sampai " +
                IncomeReportView.endDateView.getText().toString() + "." + System.currentTimeMillis() + ".xls";

        // The file is created in AppUtils.documentsPath. Failing to open or write it lands in the
        // IOException handler below, which returns before a viewer is started.
        File file = new File(AppUtils.documentsPath, v_file_name);
        WorkbookSettings ws = new WorkbookSettings();
        // The workbook writes into this stream, so workbook.write and workbook.close both run
        // inside the block, before try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // preparing Excel sheet
            WritableWorkbook workbook = Workbook.createWorkbook(out, ws);

            WritableSheet sheet = workbook.createSheet("Laporan Pendapatan", 0);

            sheet.getSettings().setShowGridLines(false);

            // column titles
            try {
                // Header row: white bold Arial 10 on blue, at row 8 in columns 0 to 2 (a jxl Label
                // takes the column first, then the row). A WriteException here is ignored and the
                // export continues without headers.
                WritableFont wcfNormalTitle = new WritableFont(WritableFont.ARIAL, 10);
                wcfNormalTitle.setColour(Colour.WHITE);
                wcfNormalTitle.setBoldStyle(WritableFont.BOLD);

                WritableCellFormat cf = new WritableCellFormat(wcfNormalTitle);
                cf.setBackground(Colour.BLUE);

                sheet.addCell(new Label(0, 8, "Struk", cf));

                sheet.addCell(new Label(1, 8, "Tanggal", cf));

                sheet.addCell(new Label(2, 8, "Pendapatan", cf));
            } catch (WriteException e) {
            }

            // parse date range
            int date_begin = Integer.valueOf(IncomeReportView.startDateView.getTag().toString());
            // The start and end tags hold dates in the same yyyyMMdd digits as salesDates, so
            // plain integer comparison orders them by date. Both bounds are inclusive.
            int date_end = Integer.valueOf(IncomeReportView.endDateView.getTag().toString());
            String tanggal_invoice;
            // row_count_x is the sheet row and row_count_y the column. The row starts at the
            // header row 8 and is incremented before each write, so the first matching sale lands
            // in row 9 and each later one in the next row.
            int row_count_x = 8, row_count_y = 0;
            int i_pendapatan = 0;
            // salesCodes, salesDates, salesCustomerNames and salesGrandTotals are parallel lists
            // read by the same index. Entries with an empty code are skipped.
            for (int i_invoice = 0; i_invoice < ReceiptData.salesCodes.size(); ++i_invoice) {
                Boolean nama_ada = false;
                if (!ReceiptData.salesCodes.get(i_invoice).equals("")) {
                    int date_invoice = Integer.valueOf(ReceiptData.salesDates.get(i_invoice));
                    // An empty tenantFilter accepts every sale. Otherwise the customer name must
                    // equal the filter exactly, ignoring case, and containing it is not enough.
                    if (IncomeReportView.tenantFilter.equals("") || ReceiptData.salesCustomerNames.get(i_invoice).toLowerCase().equals(IncomeReportView.tenantFilter.toLowerCase())) {
                        nama_ada = true;
                    }
                    if (date_invoice >= date_begin && date_invoice <= date_end && nama_ada) {
                        String no_invoice = ReceiptData.salesCodes.get(i_invoice);
                        tanggal_invoice = ReceiptData.salesDates.get(i_invoice);
                        int grand_total_int = ReceiptData.salesGrandTotals.get(i_invoice);
                        row_count_x += 1;
                        try {
                            row_count_y = 0;
                            Label cell = new Label(row_count_y, row_count_x, no_invoice);
                            sheet.addCell(cell);
                            row_count_y = 1;
                            // salesDates are yyyyMMdd strings read with safeSubstring(start,
                            // length, text): characters 6-7 give the day, 4-5 the month and 0-3
                            // the year. Day digits 05 and month digits 03 give '5',
                            // shortMonthNames[2] and the year.
                            String day = AppUtils.safeSubstring(6, 2, tanggal_invoice);
                            // drop the leading zero of the day
                            if (AppUtils.safeSubstring(0, 1, day).equals("0")) {
                                // Only days 01 to 09 reach this line, and each contains exactly
                                // one zero, so replace removes just the leading one.
                                day = day.replace("0", "");
                            }
                            cell = new Label(row_count_y, row_count_x, day + " " +
                                    CalendarPanel.shortMonthNames[Integer.valueOf(AppUtils.safeSubstring(4, 2, tanggal_invoice)) - 1] + " " + AppUtils.safeSubstring(0, 4, tanggal_invoice));
                            sheet.addCell(cell);
                            row_count_y = 2;
                            // The amount is written as text formatted by thousandsFormat, not as a
                            // numeric cell.
                            cell = new Label(row_count_y, row_count_x, AppUtils.thousandsFormat.format(grand_total_int));
                            sheet.addCell(cell);
                        } catch (WriteException e) {
                        }
                        // Added outside the try, so a sale counts toward the total even if writing
                        // its cells failed.
                        i_pendapatan += grand_total_int;
                    }
                }
            }
            try {
                // Summary lines go above the table in column 0, at rows 0, 1, 3, 4 and 6, leaving
                // rows 2, 5 and 7 blank. They are written after the loop because the total for row
                // 6 is only known then.
                Label cell = new Label(0, 0, ReceiptData.businessName);
                sheet.addCell(cell);
                cell = new Label(0, 1, "Laporan Pendapatan Tanggal " + IncomeReportView.startDateView.getText().toString() + " sampai " + IncomeReportView.endDateView.getText().toString());
                sheet.addCell(cell);
                cell = new Label(0, 3, "Penyewa : " + IncomeReportView.tenantFilter);
                sheet.addCell(cell);
                cell = new Label(0, 4, "Telp.   : " + IncomeReportView.tenantFilterPhone);
                sheet.addCell(cell);
                cell = new Label(0, 6, "Total Pendapatan : " + AppUtils.rupiahFormat.format(i_pendapatan));
                sheet.addCell(cell);
            } catch (WriteException e) {
            }
            // column settings
            CellView columnSettings = new CellView();
            // A single column settings object is reused. Width and format are changed between the
            // three sheet.setColumnView calls, so each call has to come after its own settings.
            columnSettings.setSize(3400);
            sheet.setColumnView(0, columnSettings);
            // The right-alignment format set below stays on the shared object, so it applies to
            // both column 1 and column 2. Column 0 keeps the default alignment.
            columnSettings.setSize(2900);
            try {
                WritableCellFormat wcf = new WritableCellFormat();
                wcf.setAlignment(Alignment.RIGHT);
                columnSettings.setFormat(wcf);
            } catch (WriteException e) {
            }
            sheet.setColumnView(1, columnSettings);
            columnSettings.setSize(3000);
            sheet.setColumnView(2, columnSettings);

            //write workbook
            workbook.write();
            // A WriteException on close is ignored. An IOException from write or close goes to the
            // outer handler.
            try {
                //close workbook
                workbook.close();
            } catch (WriteException e) {
            }
        } catch (IOException e) {
            // no viewer is opened on a missing or partial file
            AppUtils.showErrorDialog("Export gagal\n" + e.getMessage());
            return;
        }

        try {
            final Intent intent_viewWindows = new Intent(Intent.ACTION_VIEW);
            // B4AFileProvider.b is given the application context, the package name and the file,
            // and the Uri it returns is what the viewer receives.
            Uri uri = B4AFileProvider.b(AppUtils.permissionActivity.getApplicationContext(), AppUtils.permissionActivity.getApplicationContext().getPackageName(), file);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that Uri, and the type
            // application/vnd.ms-excel picks apps that open .xls files. Any failure, including
            // having no such app, shows the install hint dialog.
            intent_viewWindows.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent_viewWindows.setDataAndType(uri, "application/vnd.ms-excel");
            AppUtils.permissionActivity.startActivity(intent_viewWindows);
        } catch (Exception e) {
            AppUtils.showErrorDialog("Mohon install Google Spreadsheet di Google Play Store");
        }
    }

    /**
     * Shows the paired Bluetooth devices whose major class is IMAGING, each as a tappable row
     * tagged with the device name, and does nothing when AppUtils.isBluetoothReady returns false.
     * The form is built once in ExpenseViewState, and the list inside it is rebuilt on every call.
     */
    private static void showPrinterPicker() {
        if (AppUtils.isBluetoothReady()) {
            //Menampilkan form
            if (!ExpenseViewState.created) {
                try {
                    ExpenseViewState.form = new FrameLayout(AppUtils.activity);

                    // header
                    ExpenseViewState.headerIcon = new ImageView(AppUtils.activity);
                    AppUtils.buildTitleRowWithClose(ExpenseViewState.form, ExpenseViewState.headerIcon, "Pilih printer");
                    // Header icon id 29 has no case in onClick, so it reaches the default branch,
                    // PrinterSettingsScreen.showScreen.
                    ExpenseViewState.headerIcon.setOnClickListener(new ReceiptClickHandler(29));

                    //Background panel
                    ExpenseViewState.top = AppUtils.scaleToScreen(80);
                    // The scroll area fills the panel below the 80-unit header, minus a 5-unit gap
                    // at the bottom.
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.panelHeight - (ExpenseViewState.top + AppUtils.scaleToScreen(5)));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2), ExpenseViewState.top + AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2));
                    ExpenseViewState.scrollView = new ScrollView(AppUtils.activity);
                    ExpenseViewState.scrollView.setLayoutParams(AppUtils.layoutParams);
                    ExpenseViewState.form.addView(ExpenseViewState.scrollView);
                    ExpenseViewState.listFrame = new FrameLayout(AppUtils.activity);
                    ExpenseViewState.scrollView.addView(ExpenseViewState.listFrame);
                } catch (Exception e) {
                    FormHelper.showFormError(ExpenseViewState.form, new StringBuilder(), "\ncreate_form\n", e);
                }
                ExpenseViewState.created = true;
            }
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = ExpenseViewState.form;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
            try {
                // Swapping in a fresh listFrame drops the rows from the previous call, so changes
                // to the paired devices show up each time the picker opens.
                ExpenseViewState.scrollView.removeView(ExpenseViewState.listFrame);
                ExpenseViewState.listFrame = new FrameLayout(AppUtils.activity);
                ExpenseViewState.scrollView.addView(ExpenseViewState.listFrame);

                // Menampilkan list printer
                BluetoothManager btManager = (BluetoothManager) AppUtils.activity.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = btManager.getAdapter();
                Boolean pref_printer = false;
                // A disabled adapter only triggers a message, and the code still goes on to read
                // the bonded devices.
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showErrorDialog(AppUtils.decrypt("Wkf-mwjxD(:VYS;4;'<D9 Rr8'ogB&[=;Ta9"));
                }
                Set<BluetoothDevice> setpairedDevices = bluetoothAdapter.getBondedDevices();
                // Starts at -1 so the first printer gets index 0 and sits at the top. Row n is
                // placed at 90 * n scaled units, the same as the row height, so rows stack without
                // gaps; the third printer has n = 2 and a top margin of 180 units.
                int iPrinterCount = -1;
                for (BluetoothDevice device : setpairedDevices) {
                    // Only the IMAGING major class marks a device as a printer. Every other class,
                    // including ones not listed, is skipped.
                    switch (device.getBluetoothClass().getMajorDeviceClass()) {
                        case BluetoothClass.Device.Major.AUDIO_VIDEO:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.COMPUTER:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.HEALTH:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.IMAGING:
                            pref_printer = true;
                            break;
                        case BluetoothClass.Device.Major.MISC:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.NETWORKING:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.PERIPHERAL:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.PHONE:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.TOY:
                            pref_printer = false;
                            break;
                        case BluetoothClass.Device.Major.UNCATEGORIZED:
                            pref_printer = false;
                            break;
                        default:
                            pref_printer = false;
                            break;
                    }
                    if (pref_printer) {
                        iPrinterCount += 1;

                        // Each row is a FrameLayout holding the name, a printer icon and a gray
                        // divider at 88 units, just inside the 90-unit row height.
                        AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(90));
                        AppUtils.layoutParams.setMargins(0, AppUtils.scaleToScreen(90) * iPrinterCount, 0, 0);
                        AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
                        // The tag holds the device name for ActionClickListener3(0), which handles
                        // taps on the row.
                        AppUtils.groupLayout.setTag(device.getName());
                        AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);

                        AppUtils.groupLayout.setOnClickListener(new ActionClickListener3(0));
                        ExpenseViewState.listFrame.addView(AppUtils.groupLayout);

                        ExpenseViewState.top = AppUtils.scaleToScreen(25);
                        AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(160), AppUtils.scaleToScreen(40));
                        AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(160), ExpenseViewState.top, 0, 0);
                        AppUtils.labelView = new TextView(AppUtils.activity);
                        AppUtils.createLabel(device.getName(), "left-top", AppUtils.layoutParams);
                        AppUtils.groupLayout.addView(AppUtils.labelView);

                        AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
                        AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(8), 0, 0);
                        AppUtils.iconView = new ImageView(AppUtils.activity);
                        AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_printer));
                        AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                        AppUtils.groupLayout.addView(AppUtils.iconView);

                        AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(2));
                        AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), AppUtils.scaleToScreen(88), 0, 0);
                        AppUtils.stripView = new View(AppUtils.activity);
                        AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                        AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                        AppUtils.groupLayout.addView(AppUtils.stripView);

                    }
                }
            } catch (Exception e) {
                FormHelper.showFormError(ExpenseViewState.form, new StringBuilder(), "\ndetail_fill\n", e);
            }
        }
    }

    /**
     * Saves the five header lines, the five footer lines and the optional receipt image. All ten
     * trimmed fields must pass AppUtils.isValidInput; if any fails, nothing is stored and no
     * message is shown. On success each line goes to an AppUtils field and to storage under
     * print_header1..5 and print_footer1..5.
     */
    private static void savePrintSettings() {
        Boolean fields_ok = (AppUtils.isValidInput(ReceiptSettingsForm.topField1.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.topField2.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.topField3.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.topField4.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.topField5.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.bottomField1.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.bottomField2.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.bottomField3.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.bottomField4.getText().toString().trim()) &&
                AppUtils.isValidInput(ReceiptSettingsForm.bottomField5.getText().toString().trim()));
        // AKSI_SIMPAN
        if (!fields_ok) {
        } else {
            AppUtils.printHeader1 = FormHelper.getTrimmedText(ReceiptSettingsForm.topField1);
            AppUtils.printHeader2 = FormHelper.getTrimmedText(ReceiptSettingsForm.topField2);
            AppUtils.printHeader3 = FormHelper.getTrimmedText(ReceiptSettingsForm.topField3);
            AppUtils.printHeader4 = FormHelper.getTrimmedText(ReceiptSettingsForm.topField4);
            AppUtils.printHeader5 = FormHelper.getTrimmedText(ReceiptSettingsForm.topField5);
            AppUtils.printFooter1 = FormHelper.getTrimmedText(ReceiptSettingsForm.bottomField1);
            AppUtils.printFooter2 = FormHelper.getTrimmedText(ReceiptSettingsForm.bottomField2);
            AppUtils.printFooter3 = FormHelper.getTrimmedText(ReceiptSettingsForm.bottomField3);
            AppUtils.printFooter4 = FormHelper.getTrimmedText(ReceiptSettingsForm.bottomField4);
            AppUtils.printFooter5 = FormHelper.getTrimmedText(ReceiptSettingsForm.bottomField5);

            ReceiptData.saveString("print_header1", AppUtils.printHeader1);
            ReceiptData.saveString("print_header2", AppUtils.printHeader2);
            ReceiptData.saveString("print_header3", AppUtils.printHeader3);
            ReceiptData.saveString("print_header4", AppUtils.printHeader4);
            ReceiptData.saveString("print_header5", AppUtils.printHeader5);
            ReceiptData.saveString("print_footer1", AppUtils.printFooter1);
            ReceiptData.saveString("print_footer2", AppUtils.printFooter2);
            ReceiptData.saveString("print_footer3", AppUtils.printFooter3);
            ReceiptData.saveString("print_footer4", AppUtils.printFooter4);
            ReceiptData.saveString("print_footer5", AppUtils.printFooter5);

            // A missing image is stored as an empty string, and an existing one is stored as the
            // text produced by AppUtils.encodeBitmap.
            if (ReceiptSettingsForm.printImage == null) {
                ReceiptData.saveBitmapString("print_image", "");
            } else {
                ReceiptData.saveBitmapString("print_image", AppUtils.encodeBitmap(ReceiptSettingsForm.printImage));
            }

            // Updating ReceiptData.receiptImage lets showReceiptPreview display the new image
            // without reading it back from storage.
            ReceiptData.receiptImage = ReceiptSettingsForm.printImage;

            AppUtils.showErrorDialog("Save berhasil");
        }
    }
    /**
     * Shows a sample receipt made from the saved header and footer lines, with three placeholder
     * item rows between dash lines and the receipt image above. The form is built once in
     * PageState, and the text is rebuilt on every call so lines saved by savePrintSettings appear.
     */
    private static void showReceiptPreview() {
            if (!PageState.created) {
                PageState.form = new FrameLayout(AppUtils.activity);

                // Header
                PageState.headerIcon = new ImageView(AppUtils.activity);
                AppUtils.buildTitleRowWithClose(PageState.form, PageState.headerIcon, "Lihat Struk");
                // The header icon (id 24) goes to ReceiptSettingsForm.fillEditDetail, and the
                // printer icon (id 25) goes to printReceipt, which prints this preview's text.
                PageState.headerIcon.setOnClickListener(new ReceiptClickHandler(24));
                PageState.top = AppUtils.scaleToScreen(80);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), PageState.top + AppUtils.scaleToScreen(8), 0, 0);
                AppUtils.iconView = new ImageView(AppUtils.activity);
                AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_printer));
                AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                AppUtils.iconView.setOnClickListener(new ReceiptClickHandler(25));
                PageState.form.addView(AppUtils.iconView);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62), AppUtils.scaleToScreen(2));
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), PageState.top + AppUtils.scaleToScreen(82), 0, 0);
                AppUtils.stripView = new View(AppUtils.activity);
                AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                PageState.form.addView(AppUtils.stripView);

                // top moves past the 96-unit icon row, so the scroll area starts below the divider
                // placed at top + 82.
                PageState.top += AppUtils.scaleToScreen(96);
                // Background panel
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.panelHeight - (PageState.top + AppUtils.scaleToScreen(5)));
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2), PageState.top + AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2));
                PageState.scrollView = new ScrollView(AppUtils.activity);
                PageState.scrollView.setLayoutParams(AppUtils.layoutParams);
                PageState.form.addView(PageState.scrollView);

                PageState.contentLayout = new LinearLayout(AppUtils.activity);
                PageState.contentLayout.setOrientation(LinearLayout.VERTICAL);
                PageState.scrollView.addView(PageState.contentLayout);

                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(300));
                PageState.imageFrame = new FrameLayout(AppUtils.activity);
                PageState.contentLayout.addView(PageState.imageFrame);
                PageState.imageView = new ImageView(AppUtils.activity);
                PageState.imageView.setBackgroundColor(Theme.colorWhite);
                PageState.imageFrame.addView(PageState.imageView);

                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(500));
                PageState.receiptText = new TextView(AppUtils.activity);
                // Monospace keeps the fixed-width sample rows and the dash line aligned in the
                // preview.
                PageState.receiptText.setTypeface(Typeface.MONOSPACE);
                PageState.receiptText.setLayoutParams(AppUtils.layoutParams);
                PageState.receiptText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                PageState.receiptText.setGravity(Gravity.CENTER_HORIZONTAL);
                PageState.contentLayout.addView(PageState.receiptText);

                PageState.created = true;
            }
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = PageState.form;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            // build header and footer text
            PageState.headerText = "";
            PageState.footerText = "";
            // A line is joined on only when it is non-empty, so blank fields leave no empty lines
            // in the receipt.
            if (!AppUtils.printHeader1.equals("")) {PageState.headerText = FormHelper.joinStrings(new StringBuilder().append(PageState.headerText), AppUtils.printHeader1, "\n");}
            if (!AppUtils.printHeader2.equals("")) {PageState.headerText = FormHelper.joinStrings(new StringBuilder().append(PageState.headerText), AppUtils.printHeader2, "\n");}
            if (!AppUtils.printHeader3.equals("")) {PageState.headerText = FormHelper.joinStrings(new StringBuilder().append(PageState.headerText), AppUtils.printHeader3, "\n");}
            if (!AppUtils.printHeader4.equals("")) {PageState.headerText = FormHelper.joinStrings(new StringBuilder().append(PageState.headerText), AppUtils.printHeader4, "\n");}
            if (!AppUtils.printHeader5.equals("")) {PageState.headerText = FormHelper.joinStrings(new StringBuilder().append(PageState.headerText), AppUtils.printHeader5, "\n");}
            if (!AppUtils.printFooter1.equals("")) {PageState.footerText = FormHelper.joinStrings(new StringBuilder().append(PageState.footerText), AppUtils.printFooter1, "\n");}
            if (!AppUtils.printFooter2.equals("")) {PageState.footerText = FormHelper.joinStrings(new StringBuilder().append(PageState.footerText), AppUtils.printFooter2, "\n");}
            if (!AppUtils.printFooter3.equals("")) {PageState.footerText = FormHelper.joinStrings(new StringBuilder().append(PageState.footerText), AppUtils.printFooter3, "\n");}
            if (!AppUtils.printFooter4.equals("")) {PageState.footerText = FormHelper.joinStrings(new StringBuilder().append(PageState.footerText), AppUtils.printFooter4, "\n");}
            if (!AppUtils.printFooter5.equals("")) {PageState.footerText = FormHelper.joinStrings(new StringBuilder().append(PageState.footerText), AppUtils.printFooter5, "\n");}

            // dash line
            String str_dash_line = "";
            // Runs for i from 1 to 32, giving a dash line of 32 characters.
            for (int i = 1; i < 33; i++) {
                str_dash_line = FormHelper.concatStrings(str_dash_line, "-");
            }

            // add dummy lines
            if (PageState.headerText.equals("")) {
                // With no header lines saved, a fixed default text is used, and the footer below
                // does the same. In both, '@' marks a line break and is replaced by a newline.
                PageState.headerText = AppUtils.decrypt("+W])E4*oRmlC?QcNGU*;0GmJ_]:brXk54SSJP'U_aKUy3w<:_lnKp@E.'H)u2kpG:Ts?=q").replace("@", "\n");
            }
            if (PageState.footerText.equals("")) {
                PageState.footerText = AppUtils.decrypt("<y(gc;l:QR&K-sZ.FT7; McghKxr*Wtfcc,z?+U;vSvJNyPb+7*p?YuzCA2lUrn'CO2:jB7pu>pMEN*Q").replace("@", "\n");
            }

            // Menyusun
            PageState.headerText = "\n" + PageState.headerText + str_dash_line + "\n";
            // Three identical placeholder item rows follow the header's dash line. The footer then
            // starts with its own dash line, so the items sit between two rules.
            PageState.headerText = FormHelper.joinStrings(new StringBuilder(), PageState.headerText, "0000 x 00                  00000\n");
            PageState.headerText = FormHelper.joinStrings(new StringBuilder(), PageState.headerText, "0000 x 00                  00000\n");
            PageState.headerText = FormHelper.joinStrings(new StringBuilder(), PageState.headerText, "0000 x 00                  00000\n");
            PageState.footerText = str_dash_line + "\n" + PageState.footerText;

            PageState.receiptText.setText(PageState.headerText + PageState.footerText);

            // A null receiptImage clears the ImageView, so an image that was removed and saved no
            // longer appears.
            Bitmap receiptImageBitmap = ReceiptData.receiptImage;
            if (receiptImageBitmap != null) {
                PageState.imageView.setImageBitmap(receiptImageBitmap);
            } else {
                PageState.imageView.setImageBitmap(null);
            }
    }

    /**
     * Prints the text now shown in the receipt preview. It needs AppUtils.isBluetoothReady to pass
     * and a non-empty printerName, and otherwise tells the user to set up the printer first.
     * PageState.receiptText exists at this point because the print icon lives on that same form.
     */
    private static void printReceipt() {
        if (AppUtils.isBluetoothReady()) {
            if (!ReceiptData.printerName.equals("")) {
                ReceiptData.connectAndPrint(PageState.receiptText.getText().toString().trim());
            } else {
                AppUtils.showErrorDialog("setting printer terlebih dahulu");
            }
        }
    }

    /**
     * Turns the receipt image 90 degrees per click. rotation runs 90, 180, 270, 360 and then 0,
     * because it resets only once it goes above 360, so from 0 a full cycle takes five clicks.
     * Each step rotates sourceImage by the absolute angle rather than rotating the previous
     * result, and printImage holds the copy that savePrintSettings stores.
     */
    private static void rotateImage() {
        if (ReceiptSettingsForm.sourceImage != null) {
            ReceiptSettingsForm.rotation += 90;
            if (ReceiptSettingsForm.rotation > 360) ReceiptSettingsForm.rotation = 0;
            ReceiptSettingsForm.printImage = AppUtils.rotateBitmap(ReceiptSettingsForm.sourceImage, ReceiptSettingsForm.rotation);
            // Set image from new image
            ReceiptSettingsForm.previewImage.setImageBitmap(AppUtils.rotateBitmap(ReceiptSettingsForm.sourceImage, ReceiptSettingsForm.rotation));
        }
    }

    /**
     * Handles a report row's receipt button, whose tag holds 'saleIndex;rowIndex'. The row's
     * action panel is toggled as in the other row actions, then the sale opens in ReceiptPreview
     * with a090_report_sales as its source, which makes the back action (id 0) return to the
     * report list.
     */
    private static void showSaleReceipt(View v) {
        String[] tagParts = v.getTag().toString().split(";");
        int saleIndex = Integer.valueOf(tagParts[0]);
        int rowIndex = Integer.valueOf(tagParts[1]);
        // Set visible or not
        if (IncomeReportView.actionPanels.get(rowIndex).getTag().toString().equals("off")) {
            IncomeReportView.actionPanels.get(rowIndex).setTag("on");
            IncomeReportView.rowLayouts.get(rowIndex).addView(IncomeReportView.actionPanels.get(rowIndex));
        } else {
            IncomeReportView.actionPanels.get(rowIndex).setTag("off");
            IncomeReportView.rowLayouts.get(rowIndex).removeView(IncomeReportView.actionPanels.get(rowIndex));
        }
        ReceiptPreview.showPreview(saleIndex, "a090_report_sales");
    }
}
