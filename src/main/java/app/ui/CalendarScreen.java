/*
 * Builds a month picker panel once and turns a tapped month into an end-of-month period for the
 * profit and loss report. buildCalendar creates every view, keeps each in a static field and then
 * sets built. Later, showMonth reads the year from currentDate, forms the first day of the chosen
 * month, steps to that month's last day, writes it into ProfitLossReport.periodView and asks the
 * report to redraw. Layout goes through the shared AppUtils.layoutParams and AppUtils.labelView
 * fields, so every view gets a fresh params object before the next view is made. Taps are routed
 * by integer codes passed to ActionClickListener3.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Month picker whose buttons feed ProfitLossReport; a year heading with prev and next buttons
 * above a grid of twelve month buttons in four rows of three.
 */
public abstract class CalendarScreen {
    /**
     * Set true at the end of buildCalendar, so callers can check it and build the panel only once.
     */
    public static Boolean built = false;
    /**
     * Root view that buildCalendar fills; every header piece and month button is added here.
     */
    public static FrameLayout panel;
    public static ImageView headerIcon;
    /**
     * Twelve display names with index 0 for the first month; buildCalendar assigns them to the
     * buttons in order, three per row.
     */
    public static String [] monthNames;
    public static String sourceScreen;
    /**
     * Shows the year of currentDate as formatted by AppUtils.yearFormat when the panel is built;
     * showMonth never changes it.
     */
    public static TextView yearLabel;
    public static TextView nextButton, prevButton;
    /**
     * Only its year is used, by showMonth. It is null until buildCalendar runs, so showMonth must
     * not be called before the panel is built.
     */
    public static Date currentDate;
    /**
     * Running vertical positions in scaled units: topOffset for the header row and rowOffset for
     * the current row of month buttons.
     */
    public static int topOffset = 0, rowOffset = 0;

    /**
     * monthNumber fills the month digits of the parsed string, so it is expected to run from 1 for
     * the first month to 12.
     */
    public static void showMonth(int monthNumber) {
        // Only the year is taken from currentDate; its own month and day are dropped, so anything
        // that changes the displayed year must also move currentDate.
        String requestedDate = AppUtils.yearFormat.format(currentDate);
        // The yyyy + MM + dd concatenation assumes AppUtils.isoDateFormat parses exactly that
        // order.
        requestedDate += new DecimalFormat("#00").format(monthNumber) + "01";
        // If the parse throws, the catch does nothing and requested keeps this value, the current
        // moment, so the period then ends on the last day of the current month.
        Date requested = new Date();
        try {
            requested = AppUtils.isoDateFormat.parse(requestedDate);
        } catch (ParseException parseException) {
        }
        // akhir bulan: tanggal 1 bulan berikutnya dikurangi satu hari
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(requested);
        // Starting from day 1 keeps the month step exact, because every month has a first day. For
        // example, for February in a leap year, the first of March minus one day lands on the
        // 29th.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date lastDayDate = calendar.getTime();
        // The tag carries the machine-readable end date and the text a month-year label;
        // ProfitLossReport.showReport runs after both are set.
        ProfitLossReport.periodView.setTag(AppUtils.isoDateFormat.format(lastDayDate));
        ProfitLossReport.periodView.setText(AppUtils.monthYearFormat.format(lastDayDate));
        ProfitLossReport.showReport();
    }

    /**
     * Creates the panel and all its children in one pass. Any exception shows a long toast with
     * its message and stops adding further views, so the panel can be left partly filled.
     */
    public static void buildCalendar() {
        try {
            int buttonWidth = AppUtils.screenWidth / 7;
            // Reset to now on every build, so the year heading and later showMonth calls start
            // from the current year.
            currentDate = new Date();
            monthNames = new String [] {
                "Januari", "Februari", "Maret", "April", "Mei", "Juni",
                "Juli", "Agustus", "September", "Oktober", "November", "Desember"
            };
            // A new panel is created on each call, so views from an earlier build are not reused.
            panel = new FrameLayout(AppUtils.activity);
            headerIcon = new ImageView(AppUtils.activity);
            // The shared helper places a titled header row with the icon on the panel; the icon's
            // tap then uses code 16, while the prev and next buttons use 17 and 18.
            AppUtils.buildTitleRowWithClose(panel, headerIcon, "kalender");
            headerIcon.setOnClickListener(new ActionClickListener3(16));
            // The header row sits 100 scaled units below the top of the panel.
            topOffset = AppUtils.scaleToScreen(100);

            // The header block is 380 units wide: a 60-wide prev button, a 260-wide year label and
            // a 60-wide next button. Starting at half the screen width minus 190 centres it, and
            // each later piece adds its offset to that start.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(60),
                    AppUtils.scaleToScreen(60));
            AppUtils.layoutParams.setMargins(
                    (AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2),
                    topOffset,
                    0, 0);
            prevButton = new TextView(AppUtils.activity);
            prevButton.setLayoutParams(AppUtils.layoutParams);
            prevButton.setText("<");
            // styleRoundedButton is used for both arrow buttons; the month buttons use
            // styleOutlineButton instead.
            AppUtils.styleRoundedButton(prevButton);
            prevButton.setOnClickListener(new ActionClickListener3(17));
            panel.addView(prevButton);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(260),
                    AppUtils.scaleToScreen(60));
            // The year label starts 60 units past the block start, right after the prev button.
            AppUtils.layoutParams.setMargins(
                    (AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2)
                            + AppUtils.scaleToScreen(60),
                    topOffset,
                    0, 0);
            yearLabel = new TextView(AppUtils.activity);
            yearLabel.setLayoutParams(AppUtils.layoutParams);
            yearLabel.setText(AppUtils.yearFormat.format(currentDate));
            yearLabel.setGravity(Gravity.CENTER);
            yearLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // The year heading is 3 sp larger than the shared base text size.
            yearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 3);
            yearLabel.setTypeface(AppUtils.regularFont);
            panel.addView(yearLabel);

            // A 2-unit underline with the same x and width as the year label. At topOffset + 58 it
            // covers the label's last two units, since the label is 60 high.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(260),
                    AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(
                    (AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2)
                            + AppUtils.scaleToScreen(60),
                    topOffset + AppUtils.scaleToScreen(58),
                    0, 0);
            // stripView is a shared AppUtils field that other builders also assign, so only the
            // most recent divider stays reachable through it.
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            panel.addView(AppUtils.stripView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(60),
                    AppUtils.scaleToScreen(60));
            // 60 + 260 = 320, so the next button begins exactly where the year label ends.
            AppUtils.layoutParams.setMargins(
                    (AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2)
                            + AppUtils.scaleToScreen(320),
                    topOffset,
                    0, 0);
            nextButton = new TextView(AppUtils.activity);
            nextButton.setLayoutParams(AppUtils.layoutParams);
            nextButton.setText(">");
            AppUtils.styleRoundedButton(nextButton);
            nextButton.setOnClickListener(new ActionClickListener3(18));
            panel.addView(nextButton);

            // rowOffset is added to rather than assigned, so with its initial 0 the first row sits
            // 210 units down; each later row adds 90, giving 300, 390 and 480.
            rowOffset += AppUtils.scaleToScreen(210);
            // Month buttons are 170 wide and 70 high in columns at x 40, 230 and 420, which leaves
            // 20-unit gaps; 90-unit row steps leave 20 units between rows as well.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            // labelView is reused for every month button; after the build it refers only to the
            // last one created.
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[0]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            // The first six buttons use codes 19 to 24 and the last six use 10 to 15, so a code is
            // not the button index plus a constant; keep each code with its month if buttons are
            // reordered.
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(19));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[1]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(20));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[2]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(21));
            panel.addView(AppUtils.labelView);

            // Second row of three months.
            rowOffset += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[3]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(22));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[4]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(23));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[5]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(24));
            panel.addView(AppUtils.labelView);

            rowOffset += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[6]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            // The code series restarts at 10 here for the seventh month.
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(10));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[7]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(11));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[8]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(12));
            panel.addView(AppUtils.labelView);


            rowOffset += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[9]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(13));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[10]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(14));
            panel.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(170),
                    AppUtils.scaleToScreen(70));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText(monthNames[11]);
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener3(15));
            panel.addView(AppUtils.labelView);
        } catch (Exception exception) {
            // The fixed prefix on the toast marks which builder failed.
            AppUtils.showLongToast("calender\n" + exception.getMessage());
        }
        built = true;
    }
}
