/*
 * Routes taps to the action picked by the integer each listener is built with: onClick switches on
 * it, and each branch either swaps the view shown in AppUtils.bodyLayout, opens a form or dialog,
 * saves form input, or exports a spreadsheet. Branches hand state to later steps through static
 * fields. Cases 9 and 18 record which expense or beban is being edited, and saveExpense and
 * saveBeban read that to choose between editing and adding. Delete fields are filled before a
 * confirm dialog opens. Row views carry their indices as text tags, and each optional panel
 * carries an "on"/"off" tag that matches whether it is attached. The two export methods write an
 * .xls with jxl into AppUtils.documentsPath and then open it through an ACTION_VIEW intent.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b4a.tinyfileprovider.igolub.B4AFileProvider;

import buku.kost.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
 * One instance is made for each wired view, and its action cannot change afterwards. That is how
 * editBeban gives its icon action 20 and its save icon action 21 from this same class.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Values 0–28 have their own cases; any other value
     * reaches the default branch, which toggles a tenant row's action panel.
     */
    public final int actionId;

    public ActionClickListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in a break on each of its paths, including inside try and catch blocks,
        // so no branch falls through into the next one.
        switch (actionId) {
            case 0: {
                // The info panel is built once and cached in InfoPanel's static fields. Later taps
                // only put the same views back on screen.
                if (!InfoPanel.built) {
                    InfoPanel.root = new FrameLayout(AppUtils.activity);
                    ImageView newImageView = new ImageView(AppUtils.activity);
                    FrameLayout root = InfoPanel.root;
                    // AppUtils.layoutParams is a shared scratch field. A new object is assigned
                    // before each view, so each view keeps its own params even though the field is
                    // overwritten right after.
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.panelHeight);
                    AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                    root.setLayoutParams(AppUtils.layoutParams);

                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.titleBarHeight);
                    AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                    TextView newLabel = new TextView(AppUtils.activity);
                    AppUtils.labelView = newLabel;
                    newLabel.setText("Loading Data");
                    AppUtils.labelView.setTextColor(Theme.colorWhite);
                    AppUtils.labelView.setBackgroundColor(Theme.colorBlue);
                    AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                    AppUtils.labelView.setTypeface(AppUtils.boldFont);
                    AppUtils.labelView.setPadding(AppUtils.scaleToScreen(30), 0, 0, 0);
                    AppUtils.labelView.setGravity(Gravity.CENTER_VERTICAL);
                    AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                    root.addView(AppUtils.labelView);

                    // The scroll area fills the panel below the title bar. For example, with
                    // panelHeight 1000, titleBarHeight 100 and scaleToScreen(n) taken as n: height
                    // is 1000 − (5 + 100) = 895, the top margin is 102, so the scroll area ends at
                    // 997.
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.panelHeight - (AppUtils.scaleToScreen(5) + AppUtils.titleBarHeight));
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(1), AppUtils.scaleToScreen(2) + AppUtils.titleBarHeight, AppUtils.scaleToScreen(1), AppUtils.scaleToScreen(1));
                    InfoPanel.scroll = new ScrollView(AppUtils.activity);
                    InfoPanel.scroll.setLayoutParams(AppUtils.layoutParams);
                    InfoPanel.root.addView(InfoPanel.scroll);

                    // A ScrollView takes a single direct child, so this vertical LinearLayout is
                    // where the panel's content views are stacked.
                    InfoPanel.content = new LinearLayout(AppUtils.activity);
                    InfoPanel.content.setOrientation(LinearLayout.VERTICAL);
                    InfoPanel.scroll.addView(InfoPanel.content);

                    AppUtils.panelText = "Mohon menunggu, loading data...";
                    InfoPanel.text = new TextView(AppUtils.activity);
                    InfoPanel.text.setText(AppUtils.panelText);
                    InfoPanel.text.setPadding(AppUtils.scaleToScreen(22), AppUtils.scaleToScreen(22), AppUtils.scaleToScreen(22), AppUtils.scaleToScreen(22));
                    InfoPanel.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 2);
                    InfoPanel.text.setTypeface(AppUtils.regularFont);
                    InfoPanel.content.addView(InfoPanel.text);
                    // The flag is set only after every view is attached. If an exception is thrown
                    // earlier in this block, the flag stays false and the next tap starts the
                    // build over.
                    InfoPanel.built = true;
                }
                // This is the screen swap used throughout: remove the current screen, record the
                // new one, add it. currentScreen must always be the view actually inside
                // bodyLayout, or the next removeView would miss it and screens would stack.
                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = InfoPanel.root;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                // Each tap creates a new single-thread executor, and StartupTask runs off the UI
                // thread. The Handler is bound to the main looper, so anything posted through it
                // runs on the UI thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(new StartupTask(handler, 4));
                // the worker thread ends once the check has run
                executor.shutdown();
                break;
            }
            case 1: {
                // Both dialog buttons get the same listener object, so it has to tell them apart
                // by the button value passed to its click callback.
                ActionClickListener2 listener = new ActionClickListener2(this, 0);
                // The dialog body is a new TextView stored in the shared AppUtils.labelView. After
                // this, that field no longer refers to whatever label it held before, such as the
                // info panel title from case 0.
                AppUtils.labelView = new TextView(AppUtils.activity);
                TextView tv15 = AppUtils.labelView;
                tv15.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10));
                tv15.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                tv15.setTypeface(AppUtils.regularFont);
                String message = "Menyetujui PERJANJIAN LISENSI PENGGUNA AKHIR ?";
                tv15.setText(message);
                new AlertDialog.Builder(AppUtils.activity).setView(AppUtils.labelView).setPositiveButton("Iya", listener).setNegativeButton("Tidak", listener).show();
                break;
            }
            case 2: {
                // On API 33 and above, the three media-read permissions take the place of
                // WRITE_EXTERNAL_STORAGE. If any one is missing, the whole set is requested and
                // the case ends. The two branches use different request codes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA};
                        AppUtils.permissionActivity.requestPermissions(permissions, 10033);
                        break;
                    }
                } else if (AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || AppUtils.permissionActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    AppUtils.permissionActivity.requestPermissions(permissions, 10001);
                    break;
                }
                // Reached only when every permission checked for this API level is already
                // granted.
                ReceiptData.initData();
                break;
            }
            case 3: {
                MenuScreen.showMenu();
                break;
            }
            case 4: {
                // Cases 4, 5 and 14 differ only in the string passed to
                // CalendarPanel.showCalendar.
                CalendarPanel.showCalendar("a040_expense.tv_date2");
                break;
            }
            case 5: {
                CalendarPanel.showCalendar("a040_expense.tv_date3");
                break;
            }
            case 6: {
                // The expense form is built on first use. Cases 6 and 9 both check this flag, so
                // either one can be the first to show the form.
                if (!ExpenseForm.created) {
                    ExpenseForm.createForm();
                }
                try {
                    AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                    AppUtils.currentScreen = ExpenseForm.container;
                    AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                    // An expenseIndex of -1 marks add mode. saveExpense checks it to append a new
                    // expense instead of overwriting the one at that index.
                    ReceiptData.expenseIndex = -1;
                    ExpenseForm.titleView.setText("Tambah Pengeluaran");
                    Date now = new Date();
                    // The date field holds two forms of the same day: the text in dateFormat for
                    // display and the tag in isoDateFormat. saveExpense stores the tag, so
                    // changing the display format does not change stored dates.
                    ExpenseForm.dateField.setText(AppUtils.dateFormat.format(now));
                    ExpenseForm.dateField.setTag(AppUtils.isoDateFormat.format(now));
                    // Category tag 0 and blank text. saveExpense rejects blank category text, so
                    // this default tag is saved only after case 17 sets both tag and text.
                    ExpenseForm.categoryField.setTag(0);
                    ExpenseForm.categoryField.setText("");
                    ExpenseForm.descriptionField.setText("");
                    ExpenseForm.amountField.setText("");
                    // The numeric amount is kept apart from the field text, and saveExpense stores
                    // this number rather than parsing the text.
                    ExpenseForm.amount = 0;
                } catch (Exception e) {
                    // If filling the form throws, the error is shown inside the form container
                    // with the label "\nshow_add\n", and the steps after the catch still run.
                    FormHelper.showFormError(ExpenseForm.container, new StringBuilder(), "\nshow_add\n", e);
                }
                // The tag is set to "off" together with removing the view, so the tag keeps
                // matching the real attachment state that case 8 checks.
                ExpenseScreen.menuPanel.setTag("off");
                ExpenseScreen.rootLayout.removeView(ExpenseScreen.menuPanel);
                break;
            }
            case 7: {
                exportExpenseExcel();
                break;
            }
            case 8: {
                // The tag must match whether the panel is attached. addView on a view that already
                // has a parent throws IllegalStateException, so a wrong tag would crash the next
                // toggle.
                if (ExpenseScreen.menuPanel.getTag().toString().equals("off")) {
                    ExpenseScreen.menuPanel.setTag("on");
                    ExpenseScreen.rootLayout.addView(ExpenseScreen.menuPanel);
                    break;
                } else {
                    ExpenseScreen.menuPanel.setTag("off");
                    ExpenseScreen.rootLayout.removeView(ExpenseScreen.menuPanel);
                    break;
                }
            }
            case 9: {
                // Tag holds "expenseIndex;rowIndex"
                String[] parts = view.getTag().toString().split(";");
                // For a tag "3;7", expenseIndex is 3, an index into the ReceiptData expense lists,
                // and rowIndex is 7, an index into ExpenseScreen's rowLayouts and actionLayouts. A
                // non-numeric part throws NumberFormatException, and a missing part throws
                // ArrayIndexOutOfBoundsException.
                Integer expenseIndex = Integer.valueOf(parts[0]);
                Integer rowIndex = Integer.valueOf(parts[1]);
                // This shows or hides the row's action panel the same way case 11 does, before the
                // edit form replaces the screen.
                if (ExpenseScreen.actionLayouts.get(rowIndex).getTag().toString().equals("off")) {
                    ExpenseScreen.actionLayouts.get(rowIndex).setTag("on");
                    ExpenseScreen.rowLayouts.get(rowIndex).addView(ExpenseScreen.actionLayouts.get(rowIndex));
                } else {
                    ExpenseScreen.actionLayouts.get(rowIndex).setTag("off");
                    ExpenseScreen.rowLayouts.get(rowIndex).removeView(ExpenseScreen.actionLayouts.get(rowIndex));
                }
                // Recording both the code and the index puts saveExpense into edit mode for this
                // expense.
                ReceiptData.currentExpenseCode = ReceiptData.expenseCodes.get(expenseIndex);
                ReceiptData.expenseIndex = expenseIndex;
                if (!ExpenseForm.created) {
                    ExpenseForm.createForm();
                }
                try {
                    AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                    AppUtils.currentScreen = ExpenseForm.container;
                    AppUtils.bodyLayout.addView(AppUtils.currentScreen);
                    ExpenseForm.titleView.setText("Ubah Pengeluaran");
                    // The tag receives the stored date string unchanged, while only the displayed
                    // text is converted.
                    ExpenseForm.dateField.setTag(ReceiptData.expenseDates.get(ReceiptData.expenseIndex));
                    String isoDate = ReceiptData.expenseDates.get(ReceiptData.expenseIndex);
                    String convertedDate = "";
                    // If the stored string does not parse, ParseException is swallowed and the
                    // field shows an empty string, but its tag still holds the stored value.
                    try {
                        Date date = AppUtils.isoDateFormat.parse(isoDate);
                        convertedDate = AppUtils.dateFormat.format(date);
                    } catch (ParseException ex) {
                    }
                    ExpenseForm.dateField.setText(convertedDate);
                    ExpenseForm.categoryField.setTag(ReceiptData.expenseBebanNos.get(ReceiptData.expenseIndex));
                    // The expense's beban number is used directly as a position in bebanNames. A
                    // number outside that list throws IndexOutOfBoundsException, which the catch
                    // below reports with the label "\nshow_edit\n".
                    ExpenseForm.categoryField.setText(ReceiptData.bebanNames.get(ReceiptData.expenseBebanNos.get(ReceiptData.expenseIndex)));
                    ExpenseForm.descriptionField.setText(ReceiptData.expenseNames.get(ReceiptData.expenseIndex));
                    ExpenseForm.amount = ReceiptData.expenseAmounts.get(ReceiptData.expenseIndex);
                    // The text is formatted with rupiahFormat only for display. The raw value in
                    // ExpenseForm.amount is what gets saved.
                    ExpenseForm.amountField.setText(AppUtils.rupiahFormat.format(ExpenseForm.amount));
                    // Both the try and the catch end in a break, so case 10 is never reached from
                    // here.
                    break;
                } catch (Exception e) {
                    FormHelper.showFormError(ExpenseForm.container, new StringBuilder(), "\nshow_edit\n", e);
                    break;
                }
            }
            case 10: {
                // Tag holds "expenseCode;expenseIndex;rowIndex"
                String[] parts = view.getTag().toString().split(";");
                // For a tag "15;3;7", the code is "15", the list index 3 and the row 7. They are
                // stored in static fields before the dialog opens, because AlertDialog.show
                // returns at once and the button choice is handled later.
                ReceiptData.deleteExpenseCode = parts[0];
                ReceiptData.deleteExpenseIndex = Integer.valueOf(parts[1]);
                Integer rowIndex = Integer.valueOf(parts[2]);
                ReceiptData.deleteExpenseRowIndex = rowIndex;
                // rowIndex and deleteExpenseRowIndex hold the same value here, so the check and
                // the toggle act on the same row.
                if (ExpenseScreen.actionLayouts.get(rowIndex).getTag().toString().equals("off")) {
                    ExpenseScreen.actionLayouts.get(ReceiptData.deleteExpenseRowIndex).setTag("on");
                    ExpenseScreen.rowLayouts.get(ReceiptData.deleteExpenseRowIndex).addView(ExpenseScreen.actionLayouts.get(ReceiptData.deleteExpenseRowIndex));
                } else {
                    ExpenseScreen.actionLayouts.get(ReceiptData.deleteExpenseRowIndex).setTag("off");
                    ExpenseScreen.rowLayouts.get(ReceiptData.deleteExpenseRowIndex).removeView(ExpenseScreen.actionLayouts.get(ReceiptData.deleteExpenseRowIndex));
                }
                // Selector 1 tells ActionClickListener2 this is an expense-row delete. Selector 0
                // (EULA) and 2 (tenant) reuse the same listener class.
                ActionClickListener2 listener = new ActionClickListener2(this, 1);
                // This builds the same kind of message view as the licence dialog in case 1, but
                // with delete wording and button labels.
                AppUtils.labelView = new TextView(AppUtils.activity);
                TextView messageView = AppUtils.labelView;
                messageView.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                messageView.setTypeface(AppUtils.regularFont);
                String message = "Hapus data baris ini ?";
                messageView.setText(message);
                new AlertDialog.Builder(AppUtils.activity).setView(AppUtils.labelView).setPositiveButton("Hapus", listener).setNegativeButton("Batal", listener).show();
                break;
            }
            case 11: {
                // Here the tag is only the row index, for example "4", unlike the two-part and
                // three-part tags of cases 9 and 10.
                Integer rowIndex = Integer.valueOf(view.getTag().toString());
                if (ExpenseScreen.actionLayouts.get(rowIndex).getTag().toString().equals("off")) {
                    ExpenseScreen.actionLayouts.get(rowIndex).setTag("on");
                    ExpenseScreen.rowLayouts.get(rowIndex).addView(ExpenseScreen.actionLayouts.get(rowIndex));
                    break;
                } else {
                    ExpenseScreen.actionLayouts.get(rowIndex).setTag("off");
                    ExpenseScreen.rowLayouts.get(rowIndex).removeView(ExpenseScreen.actionLayouts.get(rowIndex));
                    break;
                }
            }
            case 12: {
                ExpenseScreen.show();
                break;
            }
            case 13: {
                saveExpense();
                break;
            }
            case 14: {
                CalendarPanel.showCalendar("a043_expense_add.tv_date");
                break;
            }
            case 15: {
                // Cases 15 and 20 both show ExpenseForm2. Action 20 is the one given to the icon
                // built in editBeban.
                ExpenseForm2.show();
                break;
            }
            case 16: {
                ExpenseForm.showForm();
                break;
            }
            case 17: {
                // The tag is a position in bebanNames, for example "2". The category tag gets the
                // number that saveExpense stores, and the text gets the name whose blankness
                // saveExpense checks. Then the expense form is shown again.
                int index = Integer.valueOf(view.getTag().toString());
                ExpenseForm.categoryField.setTag(index);
                ExpenseForm.categoryField.setText(ReceiptData.bebanNames.get(index));
                ExpenseForm.showForm();
                break;
            }
            case 18: {
                editBeban(view);
                break;
            }
            case 19: {
                toggleBebanRow(view);
                break;
            }
            case 20: {
                ExpenseForm2.show();
                break;
            }
            case 21: {
                saveBeban();
                break;
            }
            case 22: {
                // reportSelectMode decides whether picking a tenant feeds a booking or the income
                // report. selectPenyewa branches on the same flag.
                if (!TenantForm.reportSelectMode) {
                    BookingForm.showForm();
                } else if (TenantForm.reportSelectMode) {
                    IncomeReportView.showReport();
                }
                break;
            }
            case 23: {
                showAddPenyewa();
                break;
            }
            case 24: {
                exportPenyewaExcel();
                break;
            }
            case 25: {
                // The tenant menu bar uses the same "on"/"off" tag toggle as the expense menu in
                // case 8.
                if (TenantForm.menuBar.getTag().toString().equals("off")) {
                    TenantForm.menuBar.setTag("on");
                    TenantForm.formFrame.addView(TenantForm.menuBar);
                } else {
                    TenantForm.menuBar.setTag("off");
                    TenantForm.formFrame.removeView(TenantForm.menuBar);
                }
                break;
            }
            case 26: {
                selectPenyewa(view);
                break;
            }
            case 27: {
                editPenyewa(view);
                break;
            }
            case 28: {
                confirmDeletePenyewa(view);
                break;
            }
            default: {
                // Catches action 29 and any id that has no case of its own.
                togglePenyewaRow(view);
                break;
            }
        }
    }

    // Validates the expense form, then stores a new or edited expense.
    private static void saveExpense() {
        boolean valid;

        // The checks run in order and the first one that fails decides: blank category text shows
        // a dialog, then the description goes through AppUtils.isValidInput, and blank amount text
        // shows a dialog. Only a non-blank amount after the first two pass makes the input valid.
        try {
            if (ExpenseForm.categoryField.getText().toString().trim().equals("")) {
                AppUtils.showErrorDialog("Beban Usaha tidak boleh kosong");
                valid = false;
            } else if (!AppUtils.isValidInput(ExpenseForm.descriptionField.getText().toString().trim())) {
                valid = false;
            } else if (!ExpenseForm.amountField.getText().toString().trim().equals("")) {
                valid = true;
            } else {
                AppUtils.showErrorDialog("Biaya Pengeluaran tidak boleh kosong");
                valid = false;
            }
        } catch (Exception ex) {
            // If validating throws, the error is shown in the form and valid is set to true, so
            // the save still goes ahead.
            FormHelper.showFormError(ExpenseForm.container, new StringBuilder(), "\nsave_validate\n", ex);
            valid = true;
        }

        if (valid) {
            // The edit branch below relies on currentExpenseCode still holding the code set when the row
            // was opened for edit in case 9.
            if (ReceiptData.expenseIndex == -1) {
                // For example, counter 14 becomes 15, it is stored under "expense_no_new", and
                // "15" becomes the new code. The counter is written before any record field.
                ReceiptData.expenseCodeNew++;
                ReceiptData.saveInt(ReceiptData.expenseCodeNew, "expense_no_new");
                ReceiptData.currentExpenseCode = String.valueOf(ReceiptData.expenseCodeNew);
                // The date saved is the ISO string from the field's tag, not the displayed text.
                ReceiptData.currentExpenseDate = ExpenseForm.dateField.getTag().toString().trim();
                ReceiptData.currentExpenseBebanNo = Integer.valueOf(ExpenseForm.categoryField.getTag().toString());
                ReceiptData.currentExpenseName = FormHelper.getTrimmedText(ExpenseForm.descriptionField);
                ReceiptData.currentExpenseAmount = ExpenseForm.amount;

                // The raw index string gets a "~" separator, and then FormHelper.joinStrings adds
                // the new code to it. The result replaces expenseRawText.
                StringBuilder sb = new StringBuilder();
                sb.append(ReceiptData.expenseRawText);
                sb.append("~");
                ReceiptData.expenseRawText = FormHelper.joinStrings(sb, ReceiptData.currentExpenseCode, "@");

                // Each FormHelper.saveAndNextKey call takes a key, the value stored with it, and
                // the name of the next field. The expense code appended to the builder it returns
                // forms that next field's key for this expense.
                String dateKey = FormHelper.saveAndNextKey("expense", ReceiptData.expenseRawText, "expense_date")
                        .append(ReceiptData.currentExpenseCode).toString();
                String bebanKey = FormHelper.saveAndNextKey(dateKey, ReceiptData.currentExpenseDate, "expense_beban_no")
                        .append(ReceiptData.currentExpenseCode).toString();
                ReceiptData.saveInt(ReceiptData.currentExpenseBebanNo, bebanKey);
                // The name key is built directly as "expense_name" + code, for example
                // "expense_name15", instead of coming from the previous builder. The amount is
                // then stored through saveInt.
                String amountKey = FormHelper.saveAndNextKey("expense_name" + ReceiptData.currentExpenseCode,
                        ReceiptData.currentExpenseName, "expense_amount").append(ReceiptData.currentExpenseCode).toString();
                ReceiptData.saveInt(ReceiptData.currentExpenseAmount, amountKey);

                // The five expense lists are appended together so that one index refers to the
                // same expense in all of them. Case 9 and the export both read them in parallel by
                // index.
                ReceiptData.expenseCodes.add(ReceiptData.currentExpenseCode);
                ReceiptData.expenseBebanNos.add(ReceiptData.currentExpenseBebanNo);
                ReceiptData.expenseNames.add(ReceiptData.currentExpenseName);
                ReceiptData.expenseDates.add(ReceiptData.currentExpenseDate);
                ReceiptData.expenseAmounts.add(ReceiptData.currentExpenseAmount);
            } else if (ReceiptData.expenseIndex != -1) {
                ReceiptData.currentExpenseDate = ExpenseForm.dateField.getTag().toString().trim();
                ReceiptData.currentExpenseBebanNo = Integer.valueOf(ExpenseForm.categoryField.getTag().toString());
                ReceiptData.currentExpenseName = FormHelper.getTrimmedText(ExpenseForm.descriptionField);
                ReceiptData.currentExpenseAmount = ExpenseForm.amount;

                String bebanKey = FormHelper.saveAndNextKey("expense_date" + ReceiptData.currentExpenseCode,
                        ReceiptData.currentExpenseDate, "expense_beban_no").append(ReceiptData.currentExpenseCode).toString();
                ReceiptData.saveInt(ReceiptData.currentExpenseBebanNo, bebanKey);
                String amountKey = FormHelper.saveAndNextKey("expense_name" + ReceiptData.currentExpenseCode,
                        ReceiptData.currentExpenseName, "expense_amount").append(ReceiptData.currentExpenseCode).toString();
                ReceiptData.saveInt(ReceiptData.currentExpenseAmount, amountKey);

                ReceiptData.expenseDates.set(ReceiptData.expenseIndex, ReceiptData.currentExpenseDate);
                ReceiptData.expenseBebanNos.set(ReceiptData.expenseIndex, ReceiptData.currentExpenseBebanNo);
                ReceiptData.expenseNames.set(ReceiptData.expenseIndex, ReceiptData.currentExpenseName);
                ReceiptData.expenseAmounts.set(ReceiptData.expenseIndex, ReceiptData.currentExpenseAmount);
            }

            // The list screen is shown only after a valid save, so invalid input keeps the form
            // open.
            ExpenseScreen.show();
        }
    }

    /**
     * Writes every expense with a non-empty code to a new .xls file, opens it through an
     * ACTION_VIEW intent, then closes the expense menu panel.
     */
    private static void exportExpenseExcel() {
        StringBuilder fileNameSb = new StringBuilder();
        fileNameSb.append(AppUtils.appName);
        fileNameSb.append(".pengeluaran..");
        // The millisecond timestamp gives each export its own file name: appName +
        // ".pengeluaran.." + millis + ".xls".
        fileNameSb.append(System.currentTimeMillis());
        fileNameSb.append(".xls");
        String fileName = fileNameSb.toString();

        File file = new File(AppUtils.documentsPath, fileName);

        WorkbookSettings ws = new WorkbookSettings();

        Locale loc = new Locale("en", "EN");

        // Row 5 (zero-based) is the header row. Each exported expense increments rowIdx before
        // being written, so rowIdx − 5 is the count. For example, three expenses fill rows 6, 7
        // and 8, leaving rowIdx at 8 and a count of 3.
        int rowIdx = 5;
        // try-with-resources closes the stream whether writing succeeds or an IOException escapes.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            WritableWorkbook wb = Workbook.createWorkbook(fos, ws);
            WritableSheet sheet = wb.createSheet("pengeluaran", 0);

            sheet.getSettings().setShowGridLines(false);

            // A WriteException here is swallowed, so only the header row is lost and the export
            // carries on.
            try {
                WritableFont fmt = new WritableFont(WritableFont.ARIAL, 10);
                fmt.setColour(Colour.WHITE);
                fmt.setBoldStyle(WritableFont.BOLD);

                WritableCellFormat cellFmt = new WritableCellFormat(fmt);
                cellFmt.setBackground(Colour.BLUE);

                sheet.addCell(new Label(0, rowIdx, "Tgl.", cellFmt));
                sheet.addCell(new Label(1, rowIdx, "Beban Usaha", cellFmt));
                sheet.addCell(new Label(2, rowIdx, "Rincian", cellFmt));
                sheet.addCell(new Label(3, rowIdx, "Biaya", cellFmt));
            } catch (WriteException ex) {
            }

            // Entries with an empty code are skipped without using up a row. The other lists are
            // read at the same index as expenseCodes.
            for (int index = 0; index < ReceiptData.expenseCodes.size(); index++) {
                if (!ReceiptData.expenseCodes.get(index).equals("")) {
                    rowIdx++;

                    try {
                        String isoDate = ReceiptData.expenseDates.get(index);
                        String convertedDate = "";
                        try {
                            // A date that fails to parse is written as an empty cell instead of
                            // stopping the row.
                            convertedDate = AppUtils.dateFormat.format(AppUtils.isoDateFormat.parse(isoDate));
                        } catch (ParseException ex) {
                        }
                        sheet.addCell(new Label(0, rowIdx, convertedDate));

                        // As in case 9, the beban number is used as a position in bebanNames.
                        String bebanName = ReceiptData.bebanNames.get(ReceiptData.expenseBebanNos.get(index));
                        sheet.addCell(new Label(1, rowIdx, bebanName));

                        String expenseName = ReceiptData.expenseNames.get(index);
                        sheet.addCell(new Label(2, rowIdx, expenseName));

                        // Amounts are written as formatted text labels, not numeric cells. Column
                        // 3 is right-aligned below so they still line up.
                        String amountText = AppUtils.thousandsFormat.format(ReceiptData.expenseAmounts.get(index));
                        sheet.addCell(new Label(3, rowIdx, amountText));
                    } catch (WriteException ex) {
                    }
                }
            }

            // The title rows are written after the loop because the row count is known only then.
            // jxl accepts cells in any order.
            try {
                sheet.addCell(new Label(0, 0, ReceiptData.businessName));
                sheet.addCell(new Label(0, 1, "Data Pengeluaran "));

                String totalText = "Jumlah Baris Pengeluaran : " + String.valueOf(rowIdx - 5);
                sheet.addCell(new Label(0, 3, totalText));
            } catch (WriteException ex) {
            }

            // One CellView is reused, so each setSize must come before the setColumnView it is
            // meant for. This gives column 0 a size of 4000, columns 1 and 2 a size of 6000, and
            // column 3 a size of 3000 with right alignment.
            CellView colSettings = new CellView();
            colSettings.setSize(4000);
            sheet.setColumnView(0, colSettings);
            colSettings.setSize(6000);
            sheet.setColumnView(1, colSettings);
            sheet.setColumnView(2, colSettings);
            colSettings.setSize(3000);

            try {
                WritableCellFormat amountFmt = new WritableCellFormat();
                amountFmt.setAlignment(Alignment.RIGHT);
                colSettings.setFormat(amountFmt);
            } catch (WriteException ex) {
            }

            sheet.setColumnView(3, colSettings);

            // write must run before close to put the workbook into the stream. The stream itself
            // is closed when the try block ends.
            wb.write();

            try {
                wb.close();
            } catch (WriteException ex) {
            }
        } catch (IOException ex) {
            // no viewer is opened on a missing or partial file
            AppUtils.showErrorDialog("Export gagal\n" + ex.getMessage());
            return;
        }

        try {
            // An ACTION_VIEW intent with the spreadsheet MIME type lets any installed app that
            // handles .xls open the file.
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);

            android.content.Context appContext = AppUtils.permissionActivity.getApplicationContext();
            String packageName = AppUtils.permissionActivity.getApplicationContext().getPackageName();

            // The Uri obtained for the file is set as the intent data.
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it without storage
            // permission.
            Uri uri = B4AFileProvider.b(appContext, packageName, file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String mimeType = "application/vnd.ms-excel";
            shareIntent.setDataAndType(uri, mimeType);

            AppUtils.permissionActivity.startActivity(shareIntent);
        } catch (Exception ex) {
            String msg = "Mohon install Google Spreadsheet di Google Play Store";
            AppUtils.showErrorDialog(msg);
        }

        // The menu is closed whether or not a viewer opened. When writing the file failed, the
        // earlier return skips this step.
        ExpenseScreen.menuPanel.setTag("off");
        ExpenseScreen.rootLayout.removeView(ExpenseScreen.menuPanel);
    }

    /**
     * Toggles the tapped beban row's action panel, records that beban as the one being edited,
     * builds the shared edit panel on first use, and shows it filled with the current name.
     */
    private static void editBeban(View view) {
        Integer pos = Integer.valueOf(view.getTag().toString());

        if (ExpenseForm2.actionFrames.get(pos).getTag().toString().equals("off")) {
            ExpenseForm2.actionFrames.get(pos).setTag("on");
            ExpenseForm2.detailFrames.get(pos).addView(ExpenseForm2.actionFrames.get(pos));
        } else {
            ExpenseForm2.actionFrames.get(pos).setTag("off");
            ExpenseForm2.detailFrames.get(pos).removeView(ExpenseForm2.actionFrames.get(pos));
        }

        // currentBebanCode keeps the beban code and editBebanIndex keeps its index. saveBeban reads
        // both to decide between edit and add.
        ReceiptData.currentBebanCode = ReceiptData.bebanCodes.get(pos);
        // A non-negative editBebanIndex puts saveBeban into edit mode. currentBebanCode gives the
        // key suffix it rewrites.
        ReceiptData.editBebanIndex = pos;

        // The edit panel is built once. The flag is set after the catch, so it becomes true even
        // if building threw partway, and the build is not tried again.
        if (!DialogViews.built) {
            try {
                DialogViews.panelFrame = new FrameLayout(AppUtils.activity);

                DialogViews.titleView = new TextView(AppUtils.activity);
                DialogViews.iconImage = new ImageView(AppUtils.activity);

                AppUtils.buildTitleRowWithView(DialogViews.panelFrame, DialogViews.iconImage, DialogViews.titleView);
                // Action 20 returns to ExpenseForm2, and the save icon below uses action 21, which
                // runs saveBeban.
                ActionClickListener onIconClick = new ActionClickListener(20);
                DialogViews.iconImage.setOnClickListener(onIconClick);

                // DialogViews.topOffset is a running top offset for stacking views. It is reset to 20 once
                // views go inside the scroll content.
                DialogViews.topOffset = AppUtils.scaleToScreen(80);

                // With scaleToScreen(n) taken as n and topOffset at 80: the save icon is 66×66 at
                // left 40 and top 88, the divider is 2 pixels tall at top 162, and after adding 96
                // the scroll area starts at 176 with height panelHeight − 176.
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.scaleToScreen(66),
                        AppUtils.scaleToScreen(66));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(40),
                        DialogViews.topOffset + AppUtils.scaleToScreen(8),
                        0, 0);

                AppUtils.iconView = new ImageView(AppUtils.activity);
                ImageView saveIcon = AppUtils.iconView;
                saveIcon.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_save));
                saveIcon.setLayoutParams(AppUtils.layoutParams);
                saveIcon.setOnClickListener(new ActionClickListener(21));
                DialogViews.panelFrame.addView(saveIcon);

                // The divider spans from a left margin of 30 to 32 short of the right edge,
                // because its width is screenWidth − 62.
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(62),
                        AppUtils.scaleToScreen(2));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(30),
                        DialogViews.topOffset + AppUtils.scaleToScreen(82),
                        0, 0);

                AppUtils.stripView = new View(AppUtils.activity);
                View hr = AppUtils.stripView;
                hr.setBackgroundColor(Theme.colorGray);
                hr.setLayoutParams(AppUtils.layoutParams);
                DialogViews.panelFrame.addView(hr);

                DialogViews.topOffset = DialogViews.topOffset + AppUtils.scaleToScreen(96);

                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(4),
                        AppUtils.panelHeight - DialogViews.topOffset);
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(2),
                        DialogViews.topOffset,
                        AppUtils.scaleToScreen(2),
                        AppUtils.scaleToScreen(2));

                AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
                AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
                DialogViews.panelFrame.addView(AppUtils.scrollContainer);

                AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
                AppUtils.scrollContainer.addView(AppUtils.groupLayout);

                // Inside the scroll content, positions count from the top of the content again, so
                // the offset restarts at 20 instead of carrying on from 176.
                DialogViews.topOffset = AppUtils.scaleToScreen(20);

                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.scaleToScreen(250),
                        AppUtils.scaleToScreen(33));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(40),
                        DialogViews.topOffset,
                        0, 0);

                AppUtils.labelView = new TextView(AppUtils.activity);
                TextView boldTitle = AppUtils.labelView;
                boldTitle.setLayoutParams(AppUtils.layoutParams);
                boldTitle.setText("Beban Usaha");
                boldTitle.setTextColor(Theme.colorDarkGray);
                boldTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
                boldTitle.setTypeface(AppUtils.regularFont);
                AppUtils.groupLayout.addView(boldTitle);

                // Adding 38 puts the input box just under the 33-tall label, leaving a gap of 5.
                DialogViews.topOffset = DialogViews.topOffset + AppUtils.scaleToScreen(38);

                DialogViews.background = new GradientDrawable();
                // GradientDrawable expects eight radii, an x and y pair for each of the four
                // corners, given in pixels. The stroke is 1 pixel wide.
                DialogViews.background.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
                DialogViews.background.setStroke(1, Theme.colorDarkGray);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(100),
                        AppUtils.scaleToScreen(62));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(40),
                        DialogViews.topOffset,
                        0, 0);

                AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
                AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
                AppUtils.fieldBoxLayout.setBackground(DialogViews.background);
                AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

                DialogViews.inputField = new EditText(AppUtils.activity);
                DialogViews.inputField.setGravity(Gravity.TOP);
                DialogViews.inputField.setTextColor(Theme.colorBlack);
                DialogViews.inputField.setBackground(null);
                DialogViews.inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                DialogViews.inputField.setTypeface(AppUtils.regularFont);
                // LengthFilter limits the field to 23 characters, whether the text is typed or
                // pasted.
                DialogViews.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                DialogViews.inputField.setPadding(
                        AppUtils.scaleToScreen(18),
                        AppUtils.scaleToScreen(10),
                        AppUtils.scaleToScreen(14),
                        AppUtils.scaleToScreen(10));
                AppUtils.fieldBoxLayout.addView(DialogViews.inputField);
            } catch (Exception ex) {
                FormHelper.showFormError(DialogViews.panelFrame, new StringBuilder(), "\ncreate_form\n", ex);
            }

            DialogViews.built = true;
        }

        try {
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = DialogViews.panelFrame;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            DialogViews.titleView.setText("Ubah Beban Usaha");
            // The name is read at editBebanIndex, which was set above from the same row tag.
            DialogViews.inputField.setText(ReceiptData.bebanNames.get(ReceiptData.editBebanIndex));
        } catch (Exception ex) {
            FormHelper.showFormError(DialogViews.panelFrame, new StringBuilder(), "\nshow_edit\n", ex);
        }
    }

    /**
     * Does only the toggle step of editBeban, without opening the edit panel.
     */
    private static void toggleBebanRow(View view) {
        Integer pos = Integer.valueOf(view.getTag().toString());
        if (ExpenseForm2.actionFrames.get(pos).getTag().toString().equals("off")) {
            ExpenseForm2.actionFrames.get(pos).setTag("on");
            ExpenseForm2.detailFrames.get(pos).addView(ExpenseForm2.actionFrames.get(pos));
        } else {
            ExpenseForm2.actionFrames.get(pos).setTag("off");
            ExpenseForm2.detailFrames.get(pos).removeView(ExpenseForm2.actionFrames.get(pos));
        }
    }

    /**
     * Validates the beban name, then either appends a new beban or renames the one chosen in
     * editBeban, and returns to ExpenseForm2.
     */
    private static void saveBeban() {
        boolean valid;

        try {
            String inputStr = DialogViews.inputField.getText().toString().trim();
            // The result of AppUtils.isValidInput alone decides. If validating throws, the save
            // still goes ahead, as it does in saveExpense.
            valid = AppUtils.isValidInput(inputStr);
        } catch (Exception ex) {
            FormHelper.showFormError(DialogViews.panelFrame, new StringBuilder(), "\nsave_validate\n", ex);
            valid = true;
        }

        if (valid) {
            if (ReceiptData.editBebanIndex == -1) {
                // For example, counter 4 becomes 5 and is stored under "beban_no_new". "5" is
                // added to bebanRaw after a "~", and the name is saved under the same
                // "beban_usaha" + code form the edit branch builds, here "beban_usaha5".
                ReceiptData.bebanCodeNew++;
                ReceiptData.saveInt(ReceiptData.bebanCodeNew, "beban_no_new");
                ReceiptData.currentBebanCode = String.valueOf(ReceiptData.bebanCodeNew);
                ReceiptData.currentBebanName = FormHelper.getTrimmedText(DialogViews.inputField);

                StringBuilder sb = new StringBuilder();
                sb.append(ReceiptData.bebanRaw);
                sb.append("~");
                ReceiptData.bebanRaw = FormHelper.joinStrings(sb, ReceiptData.currentBebanCode, "@");

                StringBuilder keyBuilder = FormHelper.saveAndNextKey("beban", ReceiptData.bebanRaw, "beban_usaha");
                keyBuilder.append(ReceiptData.currentBebanCode);
                ReceiptData.saveString(keyBuilder.toString(), ReceiptData.currentBebanName);

                // bebanCodes and bebanNames grow together so that one position refers to the same
                // beban in both. Expense beban numbers are looked up as positions in bebanNames.
                ReceiptData.bebanCodes.add(ReceiptData.currentBebanCode);
                ReceiptData.bebanNames.add(ReceiptData.currentBebanName);
            } else if (ReceiptData.editBebanIndex != -1) {
                // Edit mode rewrites only the name, under "beban_usaha" + currentBebanCode, so
                // currentBebanCode must still hold the code set by editBeban.
                ReceiptData.currentBebanName = FormHelper.getTrimmedText(DialogViews.inputField);

                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append("beban_usaha");
                keyBuilder.append(ReceiptData.currentBebanCode);
                ReceiptData.saveString(keyBuilder.toString(), ReceiptData.currentBebanName);

                ReceiptData.bebanNames.set(ReceiptData.editBebanIndex, ReceiptData.currentBebanName);
            }

            // The beban list is shown only after a valid save, so invalid input keeps the panel
            // open.
            ExpenseForm2.show();
        }
    }

    /**
     * Shows the tenant form in add mode with cleared fields and the placeholder photo, then closes
     * the tenant menu bar.
     */
    private static void showAddPenyewa() {
        if (!RoomForm.built) {
            RoomForm.buildForm();
        }

        try {
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = RoomForm.rootLayout;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            // An editTenantIndex of -1 marks add mode, unlike the row index that editPenyewa
            // stores.
            ReceiptData.editTenantIndex = -1;
            RoomForm.titleView.setText("Tambah penyewa");
            RoomForm.nameInput.setText("");
            RoomForm.phoneInput.setText("");
            RoomForm.ktpInput.setText("");
            // hasPhoto "" means no stored photo. Resetting unrotatedBitmap to the placeholder
            // keeps a previously edited tenant's photo from carrying over.
            RoomForm.hasPhoto = "";
            RoomForm.photoImage.setImageBitmap(AppUtils.ktpPlaceholder);
            RoomForm.unrotatedBitmap = AppUtils.ktpPlaceholder;
        } catch (Exception ex) {
            FormHelper.showFormError(RoomForm.rootLayout, new StringBuilder(), "\nshow_add\n", ex);
        }

        TenantForm.menuBar.setTag("off");
        TenantForm.formFrame.removeView(TenantForm.menuBar);
    }

    /**
     * Writes every tenant with a non-empty id to a new .xls file with name and phone columns,
     * opens it through ACTION_VIEW, then closes the tenant menu bar.
     */
    private static void exportPenyewaExcel() {
        StringBuilder fileNameSb = new StringBuilder();
        fileNameSb.append(AppUtils.appName);
        fileNameSb.append(".Penyewa..");
        fileNameSb.append(System.currentTimeMillis());
        fileNameSb.append(".xls");
        String fileName = fileNameSb.toString();

        File file = new File(AppUtils.documentsPath, fileName);

        WorkbookSettings ws = new WorkbookSettings();

        Locale loc = new Locale("en", "EN");

        try (FileOutputStream fos = new FileOutputStream(file)) {
            WritableWorkbook wb = Workbook.createWorkbook(fos, ws);
            WritableSheet sheet = wb.createSheet("Data Penyewa", 0);

            sheet.getSettings().setShowGridLines(false);

            try {
                WritableFont fmt = new WritableFont(WritableFont.ARIAL, 10);
                fmt.setColour(Colour.WHITE);
                fmt.setBoldStyle(WritableFont.BOLD);

                WritableCellFormat cellFmt = new WritableCellFormat(fmt);
                cellFmt.setBackground(Colour.BLUE);

                sheet.addCell(new Label(0, 5, "Nama Penyewa", cellFmt));
                sheet.addCell(new Label(1, 5, "Nomor Telepon", cellFmt));
            } catch (WriteException ex) {
            }

            // Counting works as in the expense export. For example, ids "7", "" and "9" fill rows
            // 6 and 7, and the total shows 2.
            int rowIdx = 5;
            for (int index = 0; index < ReceiptData.customerIds.size(); index++) {
                String idStr = ReceiptData.customerIds.get(index);
                if (!idStr.equals("")) {
                    rowIdx++;

                    try {
                        String nameStr = ReceiptData.customerNames.get(index);
                        sheet.addCell(new Label(0, rowIdx, nameStr));

                        String phoneStr = ReceiptData.customerPhones.get(index);
                        sheet.addCell(new Label(1, rowIdx, phoneStr));
                    } catch (WriteException ex) {
                    }
                }
            }

            try {
                sheet.addCell(new Label(0, 0, ReceiptData.businessName));
                sheet.addCell(new Label(0, 1, "Data Penyewa "));

                int total = rowIdx - 5;
                String totalText = "Total Penyewa : " + String.valueOf(total);
                sheet.addCell(new Label(0, 3, totalText));
            } catch (WriteException ex) {
            }

            CellView colSettings = new CellView();
            // The same reused CellView gives column 0 a size of 4200 and column 1 a size of 4000,
            // centred.
            colSettings.setSize(4200);
            sheet.setColumnView(0, colSettings);
            colSettings.setSize(4000);

            try {
                WritableCellFormat phoneFmt = new WritableCellFormat();
                phoneFmt.setAlignment(Alignment.CENTRE);
                colSettings.setFormat(phoneFmt);
            } catch (WriteException ex) {
            }

            sheet.setColumnView(1, colSettings);

            wb.write();

            try {
                wb.close();
            } catch (WriteException ex) {
            }
        } catch (IOException ex) {
            // no viewer is opened on a missing or partial file
            AppUtils.showErrorDialog("Export gagal\n" + ex.getMessage());
            return;
        }

        try {
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);

            android.content.Context appContext = AppUtils.permissionActivity.getApplicationContext();
            String packageName = AppUtils.permissionActivity.getApplicationContext().getPackageName();

            Uri uri = B4AFileProvider.b(appContext, packageName, file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String mimeType = "application/vnd.ms-excel";
            shareIntent.setDataAndType(uri, mimeType);

            AppUtils.permissionActivity.startActivity(shareIntent);
        } catch (Exception ex) {
            String msg = "Mohon install Google Spreadsheet di Google Play Store";
            AppUtils.showErrorDialog(msg);
        }

        // As in the expense export, the menu closes after the viewer attempt but not after a write
        // failure.
        TenantForm.menuBar.setTag("off");
        TenantForm.formFrame.removeView(TenantForm.menuBar);
    }

    /**
     * The tag is a position in the customer lists. In booking mode the tenant is copied into the
     * booking form; in report mode it becomes the income report's filter.
     */
    private static void selectPenyewa(View tappedView) {
        int selectedIndex = Integer.parseInt(tappedView.getTag().toString());

        if (!TenantForm.reportSelectMode) {
            // BookingForm.tenantIndex is set before the try, so it keeps the new selection even if
            // filling the form throws.
            BookingForm.tenantIndex = selectedIndex;

            try {
                ReceiptData.bookingTenantName = ReceiptData.customerNames.get(selectedIndex);
                ReceiptData.bookingTenantPhone = ReceiptData.customerPhones.get(BookingForm.tenantIndex);
                ReceiptData.bookingTenantKtp = ReceiptData.customerKtps.get(BookingForm.tenantIndex);
                // The photo path is cleared first so that a tenant without a stored photo does not
                // inherit the previous tenant's path.
                ReceiptData.bookingTenantKtpPhoto = "";

                // Phone and KTP numbers are shown with zeros replaced by the letter O
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append("Penyewa : ");
                labelBuilder.append(ReceiptData.customerNames.get(BookingForm.tenantIndex));
                labelBuilder.append("\nTelp.   : ");
                labelBuilder.append(ReceiptData.customerPhones.get(BookingForm.tenantIndex).replace("0", "O"));
                labelBuilder.append("\nKTP     : ");
                labelBuilder.append(ReceiptData.customerKtps.get(BookingForm.tenantIndex).replace("0", "O"));

                BookingForm.tenantLabel.setText(labelBuilder.toString());
                // The placeholder is shown first and replaced only when a non-empty photo string
                // is stored for this tenant.
                BookingForm.ktpIcon.setImageBitmap(AppUtils.ktpPlaceholder);

                // The key is "cust_ktp_foto" followed by the customer id, for example
                // "cust_ktp_foto12" for id "12". The stored string is then passed to
                // AppUtils.decodeBitmap.
                String settingKey = "cust_ktp_foto" + ReceiptData.customerIds.get(BookingForm.tenantIndex);
                String settingValue = ReceiptData.getBitmapString(settingKey);

                if (!settingValue.equals("")) {
                    String ktpFotoPath = ReceiptData.getBitmapString("cust_ktp_foto" + ReceiptData.customerIds.get(BookingForm.tenantIndex));
                    ReceiptData.bookingTenantKtpPhoto = ktpFotoPath;

                    Bitmap ktpBitmap = AppUtils.decodeBitmap(ktpFotoPath);
                    BookingForm.ktpIcon.setImageBitmap(ktpBitmap);
                }

                // The screen switches only after the label and photo are filled. If any step above
                // throws, the catch shows the error in BookingForm.rootLayout.
                AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
                AppUtils.currentScreen = BookingForm.rootLayout;
                AppUtils.bodyLayout.addView(AppUtils.currentScreen);
            } catch (Exception ex) {
                FormHelper.showFormError(BookingForm.rootLayout, new StringBuilder(), "\nshow_after_browse_jasa\n", ex);
            }
        } else if (TenantForm.reportSelectMode) {
            // Report mode sets the name and phone filter. Unlike the booking label, the phone is
            // shown exactly as stored.
            IncomeReportView.tenantFilter = ReceiptData.customerNames.get(selectedIndex);
            IncomeReportView.tenantFilterPhone = ReceiptData.customerPhones.get(selectedIndex);
            String ktpStr = ReceiptData.customerKtps.get(selectedIndex);

            StringBuilder labelBuilder = new StringBuilder();
            labelBuilder.append("Penyewa : ");
            labelBuilder.append(ReceiptData.customerNames.get(selectedIndex));
            labelBuilder.append("\nTelp.   : ");
            labelBuilder.append(ReceiptData.customerPhones.get(selectedIndex));

            IncomeReportView.penyewaLabel.setText(labelBuilder.toString());

            // The report is shown right after the filter is set, without going through the booking
            // form.
            IncomeReportView.showReport();
        }
    }

    /**
     * Toggles the row's action panel, records the tenant as the one being edited, and shows the
     * tenant form filled with that tenant's name, phone, KTP and stored photo.
     */
    private static void editPenyewa(View view) {
        int rowIndex = Integer.parseInt(view.getTag().toString());

        String currentState = TenantForm.tenantActionFrames.get(rowIndex).getTag().toString();

        if (currentState.equals("off")) {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("on");
            TenantForm.tenantFrames.get(rowIndex).addView(TenantForm.tenantActionFrames.get(rowIndex));
        } else {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("off");
            TenantForm.tenantFrames.get(rowIndex).removeView(TenantForm.tenantActionFrames.get(rowIndex));
        }

        // Parsed from the same tag as rowIndex, so the tenant being edited is the row that was
        // tapped.
        ReceiptData.editTenantIndex = Integer.parseInt(view.getTag().toString());

        if (!RoomForm.built) {
            RoomForm.buildForm();
        }

        try {
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = RoomForm.rootLayout;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            RoomForm.titleView.setText("Ubah penyewa");

            RoomForm.nameInput.setText(ReceiptData.customerNames.get(ReceiptData.editTenantIndex));
            RoomForm.phoneInput.setText(ReceiptData.customerPhones.get(ReceiptData.editTenantIndex));
            RoomForm.ktpInput.setText(ReceiptData.customerKtps.get(ReceiptData.editTenantIndex));

            // The photo state is reset before loading, so a tenant without a stored photo shows
            // the placeholder with hasPhoto "".
            RoomForm.hasPhoto = "";
            RoomForm.photoImage.setImageBitmap(AppUtils.ktpPlaceholder);
            RoomForm.unrotatedBitmap = AppUtils.ktpPlaceholder;

            String settingKey = "cust_ktp_foto" + ReceiptData.customerIds.get(ReceiptData.editTenantIndex);
            String settingValue = ReceiptData.getBitmapString(settingKey);

            if (!settingValue.equals("")) {
                String ktpFotoPath = ReceiptData.getBitmapString("cust_ktp_foto" + ReceiptData.customerIds.get(ReceiptData.editTenantIndex));

                Bitmap ktpBitmap = AppUtils.decodeBitmap(ktpFotoPath);
                // photoBitmap, unrotatedBitmap and the image view all receive the same decoded
                // bitmap, and hasPhoto becomes "yes".
                RoomForm.photoBitmap = ktpBitmap;
                RoomForm.unrotatedBitmap = ktpBitmap;
                RoomForm.photoImage.setImageBitmap(ktpBitmap);
                RoomForm.hasPhoto = "yes";
            }
        } catch (Exception ex) {
            FormHelper.showFormError(RoomForm.rootLayout, new StringBuilder(), "\nshow_edit\n", ex);
        }
    }

    /**
     * Used by the default case: it only shows or hides the tenant row's action panel.
     */
    private static void togglePenyewaRow(View view) {
        int rowIndex = Integer.parseInt(view.getTag().toString());

        String currentState = TenantForm.tenantActionFrames.get(rowIndex).getTag().toString();

        if (currentState.equals("off")) {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("on");
            TenantForm.tenantFrames.get(rowIndex).addView(TenantForm.tenantActionFrames.get(rowIndex));
        } else {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("off");
            TenantForm.tenantFrames.get(rowIndex).removeView(TenantForm.tenantActionFrames.get(rowIndex));
        }
    }

    /**
     * Unlike the other helpers this is an instance method, because it passes this listener to
     * ActionClickListener2.
     */
    private void confirmDeletePenyewa(View targetView) {
        int rowIndex = Integer.parseInt(targetView.getTag().toString());

        String currentState = TenantForm.tenantActionFrames.get(rowIndex).getTag().toString();

        if (currentState.equals("off")) {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("on");
            TenantForm.tenantFrames.get(rowIndex).addView(TenantForm.tenantActionFrames.get(rowIndex));
        } else {
            TenantForm.tenantActionFrames.get(rowIndex).setTag("off");
            TenantForm.tenantFrames.get(rowIndex).removeView(TenantForm.tenantActionFrames.get(rowIndex));
        }

        int tenantIndex = Integer.parseInt(targetView.getTag().toString());
        // The index and customer id are stored before the dialog opens, because show returns at
        // once and the choice is handled later.
        ReceiptData.deleteTenantIndex = tenantIndex;

        ReceiptData.deleteTenantCode = ReceiptData.customerIds.get(tenantIndex);

        ActionClickListener2 listener = new ActionClickListener2(this, 2);

        // The tenant's name goes into the question, which reads "Hapus " + name + " ?".
        String nameStr = ReceiptData.customerNames.get(ReceiptData.deleteTenantIndex);

        AppUtils.labelView = new TextView(AppUtils.activity);
        TextView tv = AppUtils.labelView;
        tv.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(10));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
        tv.setTypeface(AppUtils.regularFont);

        StringBuilder msgSb = new StringBuilder();
        msgSb.append("Hapus ");
        msgSb.append(nameStr);
        msgSb.append(" ?");
        String message = msgSb.toString();
        tv.setText(message);

        // One listener object serves both buttons, as in cases 1 and 10.
        new AlertDialog.Builder(AppUtils.activity)
                .setView(AppUtils.labelView)
                .setPositiveButton("Hapus", listener)
                .setNegativeButton("Batal", listener)
                .show();
    }
}
