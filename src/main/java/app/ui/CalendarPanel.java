/*
 * Builds and fills a month calendar screen that is kept entirely in static fields. buildCalendar
 * runs once and creates three things: a header with previous and next arrows around a month label,
 * a row of seven weekday names, and a six-by-seven grid of day cells. showCalendar calls
 * buildCalendar only while built is false. It then calls fillDays, which writes the day numbers
 * and per-cell dates for the month of currentDate, and swaps calendarFrame into
 * AppUtils.bodyLayout. fillDays writes into dayCells, so buildCalendar must have run first. Clicks
 * go to ActionClickListener3 instances, which are told apart by an int code.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class CalendarPanel {

    /**
     * Set to true at the end of buildCalendar even when the build threw, so a partly built
     * calendar counts as built and is not rebuilt.
     */
    public static Boolean built = false;
    /**
     * column and row are the grid cursor for the day-cell loop in buildCalendar. Nothing there
     * resets them from 0, so that loop lays cells out correctly only on its first run. gridTop is
     * the running y position of the header, the weekday row and the grid.
     */
    public static int column = 0, gridTop = 0, row = 0, cellCount, cellWidth;
    /**
     * isoDates and formattedDates are indexed like dayCells, so entry i holds the date shown in
     * cell i. englishDayNames and dayNames both start at Sunday, so one index picks the grid
     * column for either language.
     */
    public static String[] englishDayNames, dayNames, monthNames, shortMonthNames, isoDates, formattedDates;
    /**
     * Scratch results of fillDays: dayName is the English weekday of the 1st, and lastDay is the
     * text for the day of the month's last day.
     */
    public static String dayName = "", lastDay = "";
    public static FrameLayout calendarFrame;
    public static ImageView headerIcon;
    public static TextView monthLabel, prevButton, nextButton;
    public static TextView[] dayCells;
    public static String sourceField;
    /**
     * fillDays reads this only through AppUtils.yearMonthFormat to pick the month to show.
     * buildCalendar sets it to the current time.
     */
    public static Date currentDate;

    public static void buildCalendar() {
        try {
            // Seven equal columns; integer division can leave up to six pixels unused at the right
            // edge.
            cellWidth = AppUtils.screenWidth / 7;
            // Fifty slots: 0 to 6 are the weekday headers, 7 to 48 are the 42 day cells (six
            // weeks), and slot 49 is never given a view.
            cellCount = 50;
            currentDate = new Date();
            englishDayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            dayNames = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
            monthNames = new String[]{"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
            shortMonthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des"};
            calendarFrame = new FrameLayout(AppUtils.activity);
            headerIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithClose(calendarFrame, headerIcon, "kalender");
            // ActionClickListener3 codes used here are 6 for the header icon, 7 for the previous
            // arrow, 8 for the next arrow and 9 for every day cell.
            headerIcon.setOnClickListener(new ActionClickListener3(6));

            gridTop = AppUtils.scaleToScreen(100);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(60));
            // The header row is 60 + 260 + 60 = 380 scaled units wide, so starting it half of 380
            // left of the screen centre centres it.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2, gridTop, 0, 0);
            prevButton = new TextView(AppUtils.activity);
            prevButton.setLayoutParams(AppUtils.layoutParams);
            prevButton.setText("<");
            AppUtils.styleRoundedButton(prevButton);
            prevButton.setOnClickListener(new ActionClickListener3(7));
            calendarFrame.addView(prevButton);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(260), AppUtils.scaleToScreen(60));
            AppUtils.layoutParams.setMargins((AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2) + AppUtils.scaleToScreen(60), gridTop, 0, 0);
            monthLabel = new TextView(AppUtils.activity);
            monthLabel.setLayoutParams(AppUtils.layoutParams);
            // The label text is set only here, from the currentDate of build time; fillDays does
            // not touch it.
            monthLabel.setText(AppUtils.monthYearFormat.format(currentDate));
            // Adding the two flags equals OR-ing them, because their bits do not overlap; the
            // result is the same as Gravity.CENTER.
            monthLabel.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            monthLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 1);
            monthLabel.setTypeface(AppUtils.regularFont);
            calendarFrame.addView(monthLabel);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(260), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins((AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2) + AppUtils.scaleToScreen(60), gridTop + AppUtils.scaleToScreen(58), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            calendarFrame.addView(AppUtils.stripView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(60));
            AppUtils.layoutParams.setMargins((AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(380) / 2) + AppUtils.scaleToScreen(320), gridTop, 0, 0);
            nextButton = new TextView(AppUtils.activity);
            nextButton.setLayoutParams(AppUtils.layoutParams);
            nextButton.setText(">");
            AppUtils.styleRoundedButton(nextButton);
            nextButton.setOnClickListener(new ActionClickListener3(8));
            calendarFrame.addView(nextButton);
            // Moves past the 60-unit header row plus a 30-unit gap to where the weekday names
            // start.
            gridTop += AppUtils.scaleToScreen(90);
            dayCells = new TextView[cellCount];
            isoDates = new String[cellCount];
            formattedDates = new String[cellCount];
            for (int i = 0; i < 7; i++) {
                // Weekday header height is 50 raw pixels and is not passed through scaleToScreen
                // like the other sizes.
                AppUtils.layoutParams = new FrameLayout.LayoutParams(cellWidth, 50);
                AppUtils.layoutParams.setMargins(cellWidth * i, gridTop, 0, 0);
                dayCells[i] = new TextView(AppUtils.activity);
                dayCells[i].setLayoutParams(AppUtils.layoutParams);
                dayCells[i].setText(dayNames[i]);
                dayCells[i].setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                dayCells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 2);
                dayCells[i].setTypeface(AppUtils.regularFont);
                calendarFrame.addView(dayCells[i]);
            }
            gridTop += AppUtils.scaleToScreen(52);
            // Runs for i = 7 to 48, which is 42 cells in six rows of seven. column advances per
            // cell and wraps after 13, 20, 27, 34 and 41, the last cell of each of the first five
            // rows. After 48 nothing resets, leaving column at 7 and row at 5.
            for (int i = 7; i < cellCount - 1; i++) {
                AppUtils.layoutParams = new FrameLayout.LayoutParams(cellWidth, AppUtils.scaleToScreen(70));
                AppUtils.layoutParams.setMargins(column * cellWidth, gridTop + (row * AppUtils.scaleToScreen(70)), 0, 0);
                dayCells[i] = new TextView(AppUtils.activity);
                dayCells[i].setLayoutParams(AppUtils.layoutParams);
                dayCells[i].setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                // The tag is the cell index as text, the same index used into isoDates and
                // formattedDates.
                dayCells[i].setTag(String.valueOf(i));
                dayCells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                dayCells[i].setTypeface(AppUtils.regularFont);
                calendarFrame.addView(dayCells[i]);
                column++;
                if (i == 13 || i == 20 || i == 27 || i == 34 || i == 41) {
                    column = 0;
                    row++;
                }
                dayCells[i].setOnClickListener(new ActionClickListener3(9));
            }

        } catch (Exception e) {
            // A failure shows a toast with the exception message; views added before the failure
            // stay in calendarFrame.
            AppUtils.showLongToast("calender\n" + e.getMessage());
        }
        built = true;
    }

    /**
     * Fills cells 7 to 48 for the month of currentDate. It finds the 1st, its weekday index j
     * (Sunday is 0) and the month's length, then writes 1 up to the length starting at cell 7 + j.
     * Example: a 30-day month whose 1st is a Wednesday gives j = 3, so day 1 lands in cell 10 (row
     * 0, column 3) and day 30 in cell 39. A 31-day month starting on Saturday ends at cell 43,
     * still inside the grid.
     */
    public static void fillDays() {
        // If isoDateFormat cannot parse the yearMonthFormat text plus "01", the exception is
        // swallowed. thisMonth then stays at the current time rather than the 1st.
        String firstDay = AppUtils.yearMonthFormat.format(currentDate) + "01";
        Date thisMonth = new Date();
        try {
            thisMonth = AppUtils.isoDateFormat.parse(firstDay);
        } catch (ParseException e) {
            // pass
        }
        // The day name is taken in English whatever the device language, so the English names
        // below always match; the Indonesian ones are checked after them.
        dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(thisMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(thisMonth);
        // The first of the month plus one month minus one day gives the month's last day. For
        // example, 1 February becomes 1 March and then the last day of February, 28 or 29 by year.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        lastDay = AppUtils.dayFormat.format(calendar.getTime());
        // -1 means no name matched. If both searches fail, firstDayOfMonthAt becomes 6, and since
        // the loop starts at 7, day 1 goes into the Sunday column.
        int j = -1;
        for (int i = 0; i < 7; i++) {
            if (englishDayNames[i].equals(dayName)) {
                j = i;
                break;
            }
        }
        // fall back to the Indonesian day names
        if (j == -1) {
            for (int i = 0; i < 7; i++) {
                if (dayNames[i].equals(dayName)) {
                    j = i;
                    break;
                }
            }
        }
        // Integer.parseInt throws NumberFormatException unless dayFormat yields only digits, and
        // nothing in this method catches it.
        int lastDayOfMonth = Integer.parseInt(lastDay);
        int firstDayOfMonthAt = 7 + j;
        int daysCounter = 0;
        calendar.setTime(thisMonth);
        calendar.add(Calendar.DAY_OF_MONTH, -1); // +1 inside loop
        // Cells before the 1st and after the last day only have their text blanked; their isoDates
        // and formattedDates entries keep whatever an earlier fill wrote.
        for (int i = 7; i < 49; i++) {
            dayCells[i].setText("");
            if (i >= firstDayOfMonthAt && daysCounter < lastDayOfMonth) {
                daysCounter++;
                dayCells[i].setText(String.valueOf(daysCounter));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The calendar advances in step with daysCounter, so isoDates[i] and
                // formattedDates[i] hold the date whose number cell i shows.
                isoDates[i] = AppUtils.isoDateFormat.format(calendar.getTime());
                formattedDates[i] = AppUtils.longDateFormat.format(calendar.getTime());
            }
        }
    }

    /**
     * Builds the calendar on first use, refreshes the dates, then swaps it into the body in place
     * of the current frame. originForm is kept in sourceField, presumably so the form that opened
     * the calendar can be returned to.
     */
    public static void showCalendar(String originForm) {
        if (!built) {
            buildCalendar();
        }
        // Runs on every show, so a currentDate changed since the last show is reflected. It needs
        // dayCells, hence it comes after the build check.
        fillDays();
        sourceField = originForm;
        // currentScreen is replaced as well, so the next screen swap removes calendarFrame from
        // bodyLayout.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = calendarFrame;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
    }

}
