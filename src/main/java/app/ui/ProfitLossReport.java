/*
 * Builds a profit and loss screen for one period and fills it from the in-memory sales and expense
 * lists. showReport creates the form on its first call: a title row, a "Periode" box whose text
 * shows the month and year and whose tag holds the date as a digit string, and a ScrollView below
 * it. On every call it swaps that form into AppUtils.bodyLayout and calls fillDetail. fillDetail
 * throws away the previous content and lays out, row by row, the income total, one line per
 * expense category with its sum, the expense total and the net profit. All of it is static: the
 * views and the created flag are shared state, and many views are built through the scratch fields
 * in AppUtils.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import app.printer.ReceiptData;

public abstract class ProfitLossReport {
    /**
     * Turns true after the first showReport call, so the form and its views are built only once.
     */
    public static Boolean created = false;
    public static FrameLayout formLayout;
    public static LinearLayout contentLayout;
    public static ScrollView scrollView;
    public static ImageView headerIcon;
    /**
     * Its text is only shown in the title, while its tag supplies the date bounds that fillDetail
     * parses as an integer.
     */
    public static TextView periodView;
    /**
     * Running vertical position, in pixels, used to stack the form's fixed controls.
     */
    public static Integer topOffset;
    public static ArrayList rows;

    /**
     * Rebuilds the report from the in-memory sales and expense lists for the period held in
     * periodView's tag. Any exception is passed to showFormError, so the screen may be left half
     * built.
     */
    public static void fillDetail() {
        try {
            // A ScrollView holds at most one direct child, so the old content must be removed
            // before the new LinearLayout is added.
            ProfitLossReport.scrollView.removeView(ProfitLossReport.contentLayout);
            ProfitLossReport.rows.clear();
            ProfitLossReport.rows = new ArrayList();
            ProfitLossReport.contentLayout.removeAllViews();
            ProfitLossReport.contentLayout = new LinearLayout(AppUtils.activity);
            ProfitLossReport.contentLayout.setOrientation(LinearLayout.VERTICAL);
            ProfitLossReport.scrollView.addView(ProfitLossReport.contentLayout);

            // Title block, full width and 130 scaled units high, with three centred lines.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(130));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);

            // Uses periodView's display text, not its tag.
            AppUtils.labelView.setText("Laporan Keuangan Laba Rugi\n" + ReceiptData.businessName + "\nBulan " + ProfitLossReport.periodView.getText().toString());
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setGravity(Gravity.CENTER);
            AppUtils.labelView.setTypeface(AppUtils.boldFont);
            ProfitLossReport.contentLayout.addView(AppUtils.labelView);

            // A 2-unit gray line separates the title from the figures.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            ProfitLossReport.contentLayout.addView(AppUtils.stripView);

            // Each figure row is a horizontal LinearLayout whose children are sized in fortieths
            // of the screen width.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
            AppUtils.linearContainer.setLayoutParams(AppUtils.layoutParams);
            AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
            ProfitLossReport.contentLayout.addView(AppUtils.linearContainer);

            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            // Section headings use indent 2/40, label 19/40, an inner amount column of 8/40 and an
            // outer total column of 9/40, 38/40 in all.
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 2 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 19 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);

            AppUtils.labelView.setText("Pendapatan Usaha");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.boldFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            // Period runs from the first day of the selected month up to the selected date
            Integer tanggal_dari = Integer.valueOf(new StringBuilder().append(AppUtils.safeSubstring(0, 6, ProfitLossReport.periodView.getTag().toString())).append("01").toString());
            Integer tanggal_sampai = Integer.valueOf(ProfitLossReport.periodView.getTag().toString());
            Integer income_total = 0;
            for (int x = 0; x < ReceiptData.salesCodes.size(); ++x) {
                // An empty code marks a deleted sale, which ActionClickListener2 blanks in place.
                if (ReceiptData.salesCodes.get(x).equals("")) continue;
                Integer tanggal = Integer.valueOf(ReceiptData.salesDates.get(x));
                // Both bounds are inclusive.
                if (tanggal < tanggal_dari || tanggal > tanggal_sampai) continue;
                income_total = income_total + ReceiptData.salesGrandTotals.get(x);
            }
            // The inner column stays empty on the income row, so the income total lines up with
            // the other totals in the outer column.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 8 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.condensedFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 9 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            // A zero total leaves the cell blank.
            if (income_total != 0) {
                AppUtils.labelView.setText(AppUtils.thousandsFormat.format((long)income_total));
            }
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.condensedFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
            AppUtils.linearContainer.setLayoutParams(AppUtils.layoutParams);
            AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
            ProfitLossReport.contentLayout.addView(AppUtils.linearContainer);

            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 2 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 19 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);

            AppUtils.labelView.setText("Beban Usaha");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.boldFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            // bebanAmounts is shared static state, so it is zeroed first; otherwise each rebuild
            // would add the period's expenses again on top of the last ones.
            for (int x = 0; x < ReceiptData.bebanAmounts.size(); ++x) {
                ReceiptData.bebanAmounts.set(x, 0);
            }
            // Sum expenses in the period, also per expense category
            Integer expense_total = 0;
            for (int x = 0; x < ReceiptData.expenseCodes.size(); ++x) {
                if (ReceiptData.expenseCodes.get(x).equals("")) continue;
                Integer tanggal = Integer.valueOf(ReceiptData.expenseDates.get(x));
                if (tanggal < tanggal_dari || tanggal > tanggal_sampai) continue;
                expense_total = expense_total + ReceiptData.expenseAmounts.get(x);
                // The expense's category number is used directly as an index into bebanAmounts, so
                // it must be below that list's size.
                Integer beban_no = ReceiptData.expenseBebanNos.get(x);
                Integer old_beban_amount = ReceiptData.bebanAmounts.get(beban_no);
                ReceiptData.bebanAmounts.set(beban_no, old_beban_amount + ReceiptData.expenseAmounts.get(x));
            }

            // One row is drawn for every category, including those with no expense in the period,
            // whose amount cell stays blank.
            for (int x = 0; x < ReceiptData.bebanCodes.size(); ++x) {
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(50));
                AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
                AppUtils.linearContainer.setLayoutParams(AppUtils.layoutParams);
                AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                ProfitLossReport.contentLayout.addView(AppUtils.linearContainer);

                // Layout spacer
                AppUtils.labelView = new TextView(AppUtils.activity);
                // Category rows are indented 3/40 instead of 2/40, so they sit under the "Beban
                // Usaha" heading.
                AppUtils.labelView.setWidth(AppUtils.screenWidth * 3 / 40);
                AppUtils.linearContainer.addView(AppUtils.labelView);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 18 / 40, AppUtils.scaleToScreen(50));
                AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                AppUtils.labelView.setText(ReceiptData.bebanNames.get(x));
                AppUtils.labelView.setTextColor(Theme.colorBlack);
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
                AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                AppUtils.labelView.setTypeface(AppUtils.condensedFont);
                AppUtils.linearContainer.addView(AppUtils.labelView);

                // Category sums go in the inner 8/40 column, one column left of the totals.
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 8 / 40, AppUtils.scaleToScreen(50));
                AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                if (ReceiptData.bebanAmounts.get(x) != 0) {
                    AppUtils.labelView.setText(AppUtils.thousandsFormat.format(ReceiptData.bebanAmounts.get(x)));
                }
                AppUtils.labelView.setTextColor(Theme.colorBlack);
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
                AppUtils.labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                AppUtils.labelView.setTypeface(AppUtils.condensedFont);
                AppUtils.linearContainer.addView(AppUtils.labelView);
            }

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
            AppUtils.linearContainer.setLayoutParams(AppUtils.layoutParams);
            AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
            ProfitLossReport.contentLayout.addView(AppUtils.linearContainer);

            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 3 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 18 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Jumlah Beban Usaha");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.condensedFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            // This empty 8/40 spacer pushes the expense total into the outer 9/40 column.
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 8 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 9 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            if (expense_total != 0) {
                // The expense total is shown negated; for example 250000 is displayed as the
                // formatted value of -250000.
                AppUtils.labelView.setText(AppUtils.thousandsFormat.format(expense_total * -1));
            }
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.condensedFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
            AppUtils.linearContainer.setLayoutParams(AppUtils.layoutParams);
            AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
            ProfitLossReport.contentLayout.addView(AppUtils.linearContainer);

            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 2 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 19 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);

            AppUtils.labelView.setText("Laba Bersih");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.boldFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            // Layout spacer
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setWidth(AppUtils.screenWidth * 8 / 40);
            AppUtils.linearContainer.addView(AppUtils.labelView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth * 9 / 40, AppUtils.scaleToScreen(50));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            // Net profit is income minus expenses, so 1000000 income and 250000 expenses give
            // 750000.
            Integer laba_bersih = income_total - expense_total;
            if (laba_bersih < 0) {
                AppUtils.labelView.setTextColor(Theme.colorRed);
            } else {
                AppUtils.labelView.setTextColor(Theme.colorBlack);
            }
            // Unlike the other amounts, this one is shown even when it is zero.
            AppUtils.labelView.setText(AppUtils.thousandsFormat.format((long)laba_bersih));
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            AppUtils.labelView.setTypeface(AppUtils.condensedFont);
            AppUtils.linearContainer.addView(AppUtils.labelView);

            // Closing gray line under the net profit row.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            ProfitLossReport.contentLayout.addView(AppUtils.stripView);
        }
        catch (Exception e) {
            // The label "detail_fill" tells this error apart from the one raised while the form is
            // built.
            FormHelper.showFormError(ProfitLossReport.formLayout, new StringBuilder(), "\ndetail_fill\n", e);
        }
    }

    /**
     * Shows the profit and loss screen. The form is built on the first call, and the report is
     * rebuilt on every call, so it reflects the lists as they are at that moment.
     */
    public static void showReport() {
        // Later calls skip building and reuse the views kept in the static fields.
        if (!created) {
            try {
                ProfitLossReport.formLayout = new FrameLayout(AppUtils.activity);

                ProfitLossReport.headerIcon = new ImageView(AppUtils.activity);
                AppUtils.buildTitleRowWithClose(
                        ProfitLossReport.formLayout,
                        ProfitLossReport.headerIcon,
                        "Laporan Laba Rugi");
                ProfitLossReport.headerIcon.setOnClickListener(new ReceiptClickHandler(16));

                // The "Periode" label starts 80 scaled units below the top, under the title row.
                topOffset = AppUtils.scaleToScreen(80);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.scaleToScreen(250),
                        AppUtils.scaleToScreen(33));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(30),
                        topOffset,
                        0, 0);
                AppUtils.labelView = new TextView(AppUtils.activity);
                AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
                AppUtils.labelView.setText("Periode");
                AppUtils.labelView.setTextColor(Theme.colorDarkGray);
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        AppUtils.textSizeSp - 1);
                AppUtils.labelView.setTypeface(
                        AppUtils.regularFont);
                ProfitLossReport.formLayout.addView(
                        AppUtils.labelView);

                // The period box goes 38 scaled units lower, below the label.
                topOffset = topOffset + AppUtils.scaleToScreen(38);
                GradientDrawable drawable = new GradientDrawable();
                // Eight values set the x and y radius of each of the four corners, all 8 pixels
                // here.
                drawable.setCornerRadii(new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f});
                drawable.setStroke(1, Theme.colorDarkGray);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.scaleToScreen(250),
                        AppUtils.scaleToScreen(62));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(30),
                        topOffset,
                        0, 0);
                AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
                AppUtils.groupLayout.setLayoutParams(
                        AppUtils.layoutParams);

                AppUtils.groupLayout.setBackground(drawable);
                ProfitLossReport.formLayout.addView(AppUtils.groupLayout);

                // Sits inside the bordered box, and its click handler is given the id 17.
                ProfitLossReport.periodView = new TextView(AppUtils.activity);
                ProfitLossReport.periodView.setGravity(Gravity.TOP);
                ProfitLossReport.periodView.setTextColor(Theme.colorBlack);
                ProfitLossReport.periodView.setSingleLine(true);
                ProfitLossReport.periodView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                ProfitLossReport.periodView.setTypeface(
                        AppUtils.regularFont);
                ProfitLossReport.periodView.setPadding(
                        AppUtils.scaleToScreen(18),
                        AppUtils.scaleToScreen(10),
                        AppUtils.scaleToScreen(14),
                        AppUtils.scaleToScreen(10));
                ProfitLossReport.periodView.setOnClickListener(
                        new ReceiptClickHandler(17));
                AppUtils.groupLayout.addView(ProfitLossReport.periodView);

                // The scroll area starts 80 scaled units below the top of the period box.
                topOffset = topOffset + AppUtils.scaleToScreen(80);
                // The height fills the panel below topOffset, minus a margin of 5 scaled units.
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth,
                        AppUtils.panelHeight - (topOffset + AppUtils.scaleToScreen(5)));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(2),
                        topOffset + AppUtils.scaleToScreen(2),
                        AppUtils.scaleToScreen(2),
                        AppUtils.scaleToScreen(2));
                ProfitLossReport.scrollView = new ScrollView(AppUtils.activity);
                ProfitLossReport.scrollView.setLayoutParams(AppUtils.layoutParams);
                ProfitLossReport.formLayout.addView(ProfitLossReport.scrollView);

                ProfitLossReport.contentLayout = new LinearLayout(AppUtils.activity);
                ProfitLossReport.contentLayout.setOrientation(LinearLayout.VERTICAL);
                ProfitLossReport.scrollView.addView(ProfitLossReport.contentLayout);

                // Created here so that fillDetail's first clear() has a list to work on.
                ProfitLossReport.rows = new ArrayList();

                // Defaults the period to today's date: the text in month-year form for display,
                // and the tag as the date string that fillDetail parses.
                ProfitLossReport.periodView.setText(AppUtils.monthYearFormat.format(new Date()));
                ProfitLossReport.periodView.setTag(AppUtils.isoDateFormat.format(new Date()));
            } catch (Exception e) {
                FormHelper.showFormError(ProfitLossReport.formLayout, new StringBuilder(), "\ncreate_form\n", e);
            }
            // Set after the try/catch ends, however it ends, so a build that threw is not
            // attempted again on later calls.
            created = true;
        }
        // Replaces whatever screen is shown with this form; currentScreen records it so the next
        // screen can remove it.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = ProfitLossReport.formLayout;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        // Runs on every show, so the figures reflect any records added or deleted since the last
        // visit.
        ProfitLossReport.fillDetail();
    }

}
