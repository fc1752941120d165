/*
 * Builds and refreshes an expense list screen whose views live in static fields, so one copy of
 * the screen is shared app-wide. show() builds the view tree once through createForm(), puts
 * rootLayout into AppUtils.bodyLayout as the current screen, then calls fillDetails().
 * fillDetails() reads the parallel expense lists in ReceiptData and keeps entries whose date lies
 * in the range held in the two date boxes' tags. It sorts them by date and rebuilds one row per
 * entry plus the total. Clicks are routed to ActionClickListener by numeric codes. fillDetails()
 * needs createForm() to have run first, since it uses the lists and views that method creates; the
 * shared AppUtils scratch fields such as layoutParams and labelView are overwritten at each step.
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

import buku.kost.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static app.printer.ReceiptData.bebanNames;
import static app.printer.ReceiptData.expenseAmounts;
import static app.printer.ReceiptData.expenseBebanNos;
import static app.printer.ReceiptData.expenseCodes;
import static app.printer.ReceiptData.expenseDates;
import static app.printer.ReceiptData.expenseNames;
import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.monoFont;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.dateFormat;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.iconView;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.linearContainer;
import static app.ui.AppUtils.longDateFormat;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.groupLayout;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.rupiahFormat;
import static app.ui.AppUtils.safeSubstring;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.isoDateFormat;
import static app.ui.AppUtils.styleSecondaryButton;
import static app.ui.AppUtils.textSizeSp;
import static app.ui.AppUtils.thousandsFormat;

public abstract class ExpenseScreen {
    /**
     * Set after createForm's try block, so show() builds the views at most once; it becomes true
     * even when createForm caught an exception, and then the build is not attempted again.
     */
    public static Boolean created = false;
    public static FrameLayout rootLayout;
    public static ImageView headerIcon;
    public static ScrollView scrollView;
    /**
     * startDateText and endDateText show formatted dates, but the range used for filtering is read
     * from their tags, which must hold digit strings that Integer.valueOf accepts.
     */
    public static TextView totalText, startDateText, endDateText, addExpenseText, exportExcelText;
    public static LinearLayout listLayout;
    public static FrameLayout menuPanel;
    /**
     * Parallel lists rebuilt by fillDetails: entry i of each one belongs to the i-th displayed row
     * in sorted order, and each loop pass adds exactly one item to every list.
     */
    public static ArrayList<FrameLayout> rowLayouts, actionLayouts;
    public static ArrayList<TextView> detailTexts, editButtons, deleteButtons;
    /**
     * Running vertical position, in unscaled units converted by scaleToScreen; createForm advances
     * it down the form and fillDetails resets it for each row.
     */
    public static Integer topOffset;
    /**
     * Reset to 0 at the start of each fillDetails and summed over the rows shown, so it covers
     * only the selected date range.
     */
    public static int totalAmount = 0;

    /**
     * Builds the whole view tree top to bottom, advancing topOffset after each band; any exception
     * goes to FormHelper.showFormError with the "create_form" label, and fields assigned before
     * the failure keep their values.
     */
    public static void createForm() {
        String fnc = "create_form\n";
        try {
            // Root layout
            rootLayout = new FrameLayout(activity);
            headerIcon = new ImageView(activity);
            AppUtils.buildTitleRowWithClose(rootLayout, headerIcon, "Pengeluaran");
            // All clicks on this screen go through ActionClickListener and are told apart only by
            // these codes; the header icon handed to the shared title-row builder gets code 3.
            headerIcon.setOnClickListener(new ActionClickListener(3));

            // Date labels
            topOffset = scaleToScreen(80);
            // Both labels share one y; their x margins of 30 and 250 match the left margins of the
            // start and end date boxes below.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(33));
            layoutParams.setMargins(scaleToScreen(30), topOffset, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Tanggal");
            labelView.setTextColor(Theme.colorDarkGray);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            labelView.setTypeface(regularFont);
            rootLayout.addView(labelView);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(33));
            layoutParams.setMargins(scaleToScreen(250), topOffset, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Sampai");
            labelView.setTextColor(Theme.colorDarkGray);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            labelView.setTypeface(regularFont);
            rootLayout.addView(labelView);

            // Start date
            topOffset += scaleToScreen(38);
            // The boxes sit 38 units below the labels (80 + 38 = 118 before scaling); the eight
            // radii give each of the four corners an x and a y radius, in pixels, not scaled.
            GradientDrawable cornerDrawable = new GradientDrawable();
            cornerDrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
            cornerDrawable.setStroke(1, Theme.colorDarkGray);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(200), scaleToScreen(62));
            layoutParams.setMargins(scaleToScreen(30), topOffset, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            groupLayout.setBackground(cornerDrawable);
            rootLayout.addView(groupLayout);
            startDateText = new TextView(activity);
            startDateText.setGravity(Gravity.TOP);
            startDateText.setTextColor(Theme.colorBlack);
            startDateText.setSingleLine(true);
            startDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            startDateText.setTypeface(regularFont);
            startDateText.setPadding(scaleToScreen(18), scaleToScreen(10), scaleToScreen(14), scaleToScreen(10));
            // The start box fires code 4 and the end box code 5; the shown text and the tag must
            // be kept in step, because fillDetails reads only the tag.
            startDateText.setOnClickListener(new ActionClickListener(4));
            groupLayout.addView(startDateText);

            // Date till
            cornerDrawable = new GradientDrawable();
            cornerDrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
            cornerDrawable.setStroke(1, Theme.colorDarkGray);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(200), scaleToScreen(62));
            layoutParams.setMargins(scaleToScreen(250), topOffset, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            groupLayout.setBackground(cornerDrawable);
            rootLayout.addView(groupLayout);
            endDateText = new TextView(activity);
            endDateText.setGravity(Gravity.TOP);
            endDateText.setTextColor(Theme.colorBlack);
            endDateText.setSingleLine(true);
            endDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            endDateText.setTypeface(regularFont);
            endDateText.setPadding(scaleToScreen(18), scaleToScreen(10), scaleToScreen(14), scaleToScreen(10));
            endDateText.setOnClickListener(new ActionClickListener(5));
            groupLayout.addView(endDateText);

            // Initial date values
            Date today = new Date();
            // Both ends start at today, so the first fill shows only today's entries; the tag
            // holds the isoDateFormat form that fillDetails converts with Integer.valueOf and
            // compares with the stored expense dates.
            startDateText.setText(dateFormat.format(today));
            startDateText.setTag(isoDateFormat.format(today));
            endDateText.setText(dateFormat.format(today));
            endDateText.setTag(isoDateFormat.format(today));

            // Export buttons menu panel, initially hidden
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(400), scaleToScreen(104));
            // The x margin screenWidth - 400 - 80 puts the panel's right edge where the 80-wide
            // menu icon column begins, so the buttons open beside the icon.
            layoutParams.setMargins(screenWidth - scaleToScreen(400) - scaleToScreen(80), scaleToScreen(78), 0, 0);
            // The panel is built here but not added to rootLayout in this method; its "off" tag is
            // the only state it carries at this point.
            menuPanel = new FrameLayout(activity);
            menuPanel.setTag("off");
            menuPanel.setLayoutParams(layoutParams);
            linearContainer = new LinearLayout(activity);
            linearContainer.setOrientation(LinearLayout.HORIZONTAL);
            menuPanel.addView(linearContainer);
            addExpenseText = new TextView(activity);
            addExpenseText.setText("(+) Pengeluaran");
            styleSecondaryButton(addExpenseText);
            addExpenseText.setWidth(scaleToScreen(230));
            addExpenseText.setHeight(scaleToScreen(104));
            addExpenseText.setTextSize(textSizeSp - 1);
            // The add button fires code 6 and the export button code 7; the menu icon below fires
            // code 8.
            addExpenseText.setOnClickListener(new ActionClickListener(6));
            linearContainer.addView(addExpenseText);
            exportExcelText = new TextView(activity);
            exportExcelText.setText("Export Excel");
            styleSecondaryButton(exportExcelText);
            exportExcelText.setWidth(scaleToScreen(170));
            exportExcelText.setHeight(scaleToScreen(104));
            exportExcelText.setTextSize(textSizeSp - 1);
            exportExcelText.setOnClickListener(new ActionClickListener(7));
            linearContainer.addView(exportExcelText);

            // Show menu panel button
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(76), scaleToScreen(76));
            layoutParams.setMargins(screenWidth - scaleToScreen(80), scaleToScreen(90), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ActionClickListener(8));
            rootLayout.addView(iconView);

            // Header band and separator above the list
            topOffset += scaleToScreen(80);
            // The cream band starts 10 units above the new topOffset (198 - 10 = 188) and is 90
            // high; the gray separator at 188 + 88 = 276 overlaps its last two units.
            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(90));
            layoutParams.setMargins(0, topOffset - scaleToScreen(10), 0, 0);
            stripView = new View(activity);
            stripView.setBackgroundColor(Theme.colorCream);
            stripView.setLayoutParams(layoutParams);
            rootLayout.addView(stripView);
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(60), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(30), (topOffset - scaleToScreen(10)) + scaleToScreen(88), 0, 0);
            stripView = new View(activity);
            stripView.setBackgroundColor(Theme.colorGray);
            stripView.setLayoutParams(layoutParams);
            rootLayout.addView(stripView);

            // Total expenses
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(10), scaleToScreen(50));
            layoutParams.setMargins(scaleToScreen(30), topOffset + scaleToScreen(4), 0, 0);
            totalText = new TextView(activity);
            totalText.setLayoutParams(layoutParams);
            totalText.setTextColor(Theme.colorBlack);
            totalText.setText("Total Pengeluaran : Rp 0");
            totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 1);
            totalText.setTypeface(regularFont);
            rootLayout.addView(totalText);
            // Moves topOffset to 282 unscaled, so the scroll panel starts just below the
            // separator.
            topOffset += scaleToScreen(84);

            // Expense data panel
            layoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight - (topOffset + scaleToScreen(5)));
            layoutParams.setMargins(0, topOffset, 0, 0);
            scrollView = new ScrollView(activity);
            scrollView.setLayoutParams(layoutParams);
            rootLayout.addView(scrollView);
            listLayout = new LinearLayout(activity);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(listLayout);
            // These start empty so that fillDetails can clear them on its first call.
            rowLayouts = new ArrayList<FrameLayout>();
            detailTexts = new ArrayList<TextView>();
            actionLayouts = new ArrayList<FrameLayout>();
            editButtons = new ArrayList<TextView>();
            deleteButtons = new ArrayList<TextView>();
        } catch (Exception e) {
            // The error is shown against rootLayout with an empty StringBuilder, and fnc names the
            // step that failed.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\n" + fnc, e);
        }

        created = true;
    }

    /**
     * Rebuilds the list from scratch on each call: drops old rows, filters ReceiptData by the
     * inclusive date range from the tags, sorts matches by date then index, and adds one row per
     * match; an exception stops the rest of the fill, is reported with the "detail_fill" label and
     * leaves totalText as it was.
     */
    public static void fillDetails() {
        String fnc = "detail_fill\n";
        int expenseNo;
        Integer dateFrom, dateTo, dateInteger;

        try {
            // Remove all rows from data panel
            rowLayouts.clear();
            rowLayouts = new ArrayList<FrameLayout>();
            detailTexts.clear();
            detailTexts = new ArrayList<TextView>();
            actionLayouts.clear();
            actionLayouts = new ArrayList<FrameLayout>();
            editButtons.clear();
            editButtons = new ArrayList<TextView>();
            deleteButtons.clear();
            deleteButtons = new ArrayList<TextView>();
            listLayout.removeAllViews();
            scrollView.removeView(listLayout);
            listLayout = new LinearLayout(activity);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(listLayout);
            totalAmount = 0;
            // Both bounds are inclusive; if the start tag is later than the end tag, no entry
            // passes and the total shows 0.
            dateFrom = Integer.valueOf(startDateText.getTag().toString());
            dateTo = Integer.valueOf(endDateText.getTag().toString());
            ArrayList<Long> sortedExpenseDates = new ArrayList<Long>();
            for (expenseNo = 0; expenseNo < expenseCodes.size(); expenseNo++) {
                // Entries with an empty code are left out of both the rows and the total.
                if (!expenseCodes.get(expenseNo).equals("")) {
                    // The stored date must be a digit string like the tags; a non-numeric one
                    // throws here and ends the fill through the outer catch.
                    dateInteger = Integer.valueOf(expenseDates.get(expenseNo));
                    if (dateInteger >= dateFrom && dateInteger <= dateTo) {
                        // Sort key: stored date followed by the zero-padded expense index
                        sortedExpenseDates.add(Long.valueOf(expenseDates.get(expenseNo)
                                + new DecimalFormat("#00000").format(expenseNo)));
                    }
                }
            }
            // Key example: index 42 is formatted as "00042" and appended to the date digits;
            // sorting the longs orders rows by date, and rows on the same date by their index in
            // the ReceiptData lists.
            Collections.sort(sortedExpenseDates);
            for (int i = 0; i < sortedExpenseDates.size(); i++) {
                // The index is read back from the digits after the first eight, so decoding relies
                // on the date part being eight digits long in the key's string form.
                expenseNo = Integer.valueOf(safeSubstring(8, 5,
                        sortedExpenseDates.get(i).toString()));
                // The amount is added as the row is built, so the total counts exactly the rows
                // shown.
                totalAmount += expenseAmounts.get(expenseNo);
                // Each row is 190 units high; its 2-unit separator at 188 closes it at the bottom.
                layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(190));
                layoutParams.setMargins(0, 0, 0, 0);
                rowLayouts.add(new FrameLayout(activity));
                rowLayouts.get(rowLayouts.size() - 1)
                        .setLayoutParams(layoutParams);
                listLayout.addView(rowLayouts.get(rowLayouts.size() - 1));
                // Reset per row and used only as the detail text's top margin inside that row.
                topOffset = scaleToScreen(6);

                // Set labels
                String expenseDateLabel = "Tgl. ";
                try {
                    // If the stored date can't be parsed, the label stays as the bare "Tgl. "
                    // prefix and the row is still shown.
                    expenseDateLabel = "Tgl. " + longDateFormat.format(
                            isoDateFormat.parse(expenseDates.get(expenseNo)));
                } catch (ParseException e) {
                    // Leave the date empty
                }

                String expenseDetails = expenseDateLabel + "\n";
                // The beban number stored for the entry is used as an index into bebanNames for
                // the second line.
                expenseDetails += bebanNames.get(expenseBebanNos.get(expenseNo)) + "\n";
                // The name line is added only when it is non-empty, so a row has two or three text
                // lines before the amount.
                if (!expenseNames.get(expenseNo).equals("")) {
                    expenseDetails += expenseNames.get(expenseNo) + "\n";
                }

                String expenseAmount = thousandsFormat.format(expenseAmounts.get(expenseNo));
                // Left-pads the amount to 32 characters so it right-aligns in the monospace font;
                // for example a 7-character amount gets 25 spaces, and one of 32 or more gets
                // none.
                for (int i1 = 0; i1 < 32 - expenseAmount.length(); i1++) {
                    expenseDetails += " ";
                }
                expenseDetails += expenseAmount;

                // Show zeros as the letter O
                expenseDetails = expenseDetails.replace("0", "O");

                // The zero-to-O replacement runs over the whole text, date and names included, not
                // only the amount.
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(90),
                        scaleToScreen(178));
                layoutParams.setMargins(scaleToScreen(35), topOffset, 0, 0);
                detailTexts.add(new TextView(activity));
                detailTexts.get(detailTexts.size() - 1).setLayoutParams(layoutParams);
                detailTexts.get(detailTexts.size() - 1).setText(expenseDetails);
                detailTexts.get(detailTexts.size() - 1).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        textSizeSp - 1);
                // The monospace typeface is what makes the 32-column padding line the amounts up
                // across rows.
                detailTexts.get(detailTexts.size() - 1).setTypeface(monoFont);
                detailTexts.get(detailTexts.size() - 1).setTextColor(Theme.colorBlack);
                detailTexts.get(detailTexts.size() - 1).setGravity(Gravity.CENTER_VERTICAL);
                rowLayouts.get(rowLayouts.size() - 1).addView(detailTexts.get(detailTexts.size() - 1));
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(60), scaleToScreen(2));
                layoutParams.setMargins(scaleToScreen(30), scaleToScreen(188), 0, 0);
                stripView = new View(activity);
                stripView.setBackgroundColor(Theme.colorGray);
                stripView.setLayoutParams(layoutParams);
                rowLayouts.get(rowLayouts.size() - 1).addView(stripView);
                layoutParams = new FrameLayout.LayoutParams(scaleToScreen(300), scaleToScreen(90));
                // Placed left of the row's menu icon column, which starts at screenWidth - 80, the
                // same way the form's menu panel is placed.
                layoutParams.setMargins(screenWidth - scaleToScreen(300) - scaleToScreen(80), scaleToScreen(44), 0, 0);
                // Built with tag "off" but not added to the row here; it holds the row's edit and
                // delete buttons.
                actionLayouts.add(new FrameLayout(activity));
                actionLayouts.get(actionLayouts.size() - 1).setTag("off");
                actionLayouts.get(actionLayouts.size() - 1).setLayoutParams(layoutParams);
                linearContainer = new LinearLayout(activity);
                linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                actionLayouts.get(actionLayouts.size() - 1).addView(linearContainer);
                editButtons.add(new TextView(activity));
                // Edit tag is "expenseNo;row;", e.g. "42;0;" for ReceiptData index 42 in the first
                // row; the button fires code 9.
                editButtons.get(editButtons.size() - 1).setTag(expenseNo + ";" + (editButtons.size() - 1) + ";");
                editButtons.get(editButtons.size() - 1).setText("Ubah");
                styleSecondaryButton(editButtons.get(editButtons.size() - 1));
                editButtons.get(editButtons.size() - 1).setWidth(scaleToScreen(190));
                editButtons.get(editButtons.size() - 1).setHeight(scaleToScreen(90));
                editButtons.get(editButtons.size() - 1).setOnClickListener(new ActionClickListener(9));
                linearContainer.addView(editButtons.get(editButtons.size() - 1));
                deleteButtons.add(new TextView(activity));
                // Delete tag puts the expense code in front, "code;expenseNo;row;"; the button
                // fires code 10.
                deleteButtons.get(deleteButtons.size() - 1).setTag(expenseCodes.get(expenseNo) + ";"
                        + expenseNo + ";" + (deleteButtons.size() - 1) + ";");
                deleteButtons.get(deleteButtons.size() - 1).setText("Hapus");
                styleSecondaryButton(deleteButtons.get(deleteButtons.size() - 1));
                deleteButtons.get(deleteButtons.size() - 1).setWidth(scaleToScreen(190));
                deleteButtons.get(deleteButtons.size() - 1).setHeight(scaleToScreen(90));
                deleteButtons.get(deleteButtons.size() - 1).setOnClickListener(new ActionClickListener(10));
                linearContainer.addView(deleteButtons.get(deleteButtons.size() - 1));
                layoutParams = new FrameLayout.LayoutParams(scaleToScreen(76), scaleToScreen(76));
                layoutParams.setMargins(screenWidth - scaleToScreen(80), scaleToScreen(54), 0, 0);
                iconView = new ImageView(activity);
                iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
                iconView.setLayoutParams(layoutParams);
                // The row's menu icon carries its row index as an Integer tag, matching that row's
                // position in the parallel lists; it fires code 11.
                iconView.setTag(rowLayouts.size() - 1);
                iconView.setOnClickListener(new ActionClickListener(11));
                rowLayouts.get(rowLayouts.size() - 1).addView(iconView);
            }

            // Set only after every row is built; on an earlier exception the previous total stays
            // on screen.
            totalText.setText("Total Pengeluaran : " + rupiahFormat.format(totalAmount));
        } catch (Exception e) {
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\n" + fnc, e);
        }
    }

    /**
     * Builds the form on first use, replaces the view currently in bodyLayout with rootLayout, and
     * refills the list, so data is reloaded on every show.
     */
    public static void show() {
        if (!created) {
            createForm();
        }

        // currentScreen is shared by all screens; removing it first keeps a single screen in
        // bodyLayout.
        bodyLayout.removeView(currentScreen);
        currentScreen = rootLayout;
        bodyLayout.addView(currentScreen);
        fillDetails();
    }
}
