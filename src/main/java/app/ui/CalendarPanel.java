package app.ui;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Month grid calendar. Cells 0..6 hold the day-name header; cells 7..48 form a 6x7 grid of dates.
 */
public abstract class CalendarPanel {

    public static Boolean built = false;
    /**
     * column and row are static and are not reset, so buildCalendar must run only once; the built
     * flag ensures this.
     */
    public static int column = 0, gridTop = 0, row = 0, cellCount, cellWidth;
    public static String[] englishDayNames, dayNames, monthNames, shortMonthNames, isoDates, formattedDates;
    public static String dayName = "", lastDay = "";
    public static FrameLayout calendarFrame;
    public static ImageView calendarIcon;
    public static TextView monthLabel, prevButton, nextButton;
    public static TextView[] dayCells;
    public static String selectedDate;
    public static Date currentDate;

    public static void buildCalendar() {
        try {
            // Integer division: on a 1080 px screen each cell is 154 px and 2 px are left over on
            // the right.
            cellWidth = MainScreen.screenWidth / 7;
            cellCount = 50;
            currentDate = new Date();
            englishDayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            dayNames = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
            monthNames = new String[]{"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
            shortMonthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des"};
            calendarFrame = new FrameLayout(MainScreen.activity);
            calendarIcon = new ImageView(MainScreen.activity);
            MainScreen.buildTitleRowWithClose(calendarFrame, calendarIcon, "kalender");
            calendarIcon.setOnClickListener(new PanelClickListener(6));

            gridTop = MainScreen.scaleToScreen(100);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(60), MainScreen.scaleToScreen(60));
            // Navigation row is 380 units wide (60 + 260 + 60), centred on screen.
            MainScreen.layoutParams.setMargins(MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(380) / 2, gridTop, 0, 0);
            prevButton = new TextView(MainScreen.activity);
            prevButton.setLayoutParams(MainScreen.layoutParams);
            prevButton.setText("<");
            MainScreen.styleRoundedButton(prevButton);
            prevButton.setOnClickListener(new PanelClickListener(7));
            calendarFrame.addView(prevButton);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(260), MainScreen.scaleToScreen(60));
            MainScreen.layoutParams.setMargins((MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(380) / 2) + MainScreen.scaleToScreen(60), gridTop, 0, 0);
            monthLabel = new TextView(MainScreen.activity);
            monthLabel.setLayoutParams(MainScreen.layoutParams);
            monthLabel.setText(MainScreen.monthYearFormat.format(currentDate));
            monthLabel.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            monthLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 1);
            monthLabel.setTypeface(MainScreen.regularFont);
            calendarFrame.addView(monthLabel);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(260), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins((MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(380) / 2) + MainScreen.scaleToScreen(60), gridTop + MainScreen.scaleToScreen(58), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorDarkGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            calendarFrame.addView(MainScreen.currentView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(60), MainScreen.scaleToScreen(60));
            MainScreen.layoutParams.setMargins((MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(380) / 2) + MainScreen.scaleToScreen(320), gridTop, 0, 0);
            nextButton = new TextView(MainScreen.activity);
            nextButton.setLayoutParams(MainScreen.layoutParams);
            nextButton.setText(">");
            MainScreen.styleRoundedButton(nextButton);
            nextButton.setOnClickListener(new PanelClickListener(8));
            calendarFrame.addView(nextButton);
            gridTop += MainScreen.scaleToScreen(90);
            dayCells = new TextView[cellCount];
            isoDates = new String[cellCount];
            formattedDates = new String[cellCount];
            for (int i = 0; i < 7; i++) {
                // The header height of 50 is in raw pixels, not scaled.
                MainScreen.layoutParams = new FrameLayout.LayoutParams(cellWidth, 50);
                MainScreen.layoutParams.setMargins(cellWidth * i, gridTop, 0, 0);
                dayCells[i] = new TextView(MainScreen.activity);
                dayCells[i].setLayoutParams(MainScreen.layoutParams);
                dayCells[i].setText(dayNames[i]);
                dayCells[i].setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                dayCells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 2);
                dayCells[i].setTypeface(MainScreen.regularFont);
                calendarFrame.addView(dayCells[i]);
            }
            gridTop += MainScreen.scaleToScreen(52);
            // Creates cells 7..48 only. Index 49 is allocated but never created, so the loop in
            // fillDays must stop before 49.
            for (int i = 7; i < cellCount - 1; i++) {
                MainScreen.layoutParams = new FrameLayout.LayoutParams(cellWidth, MainScreen.scaleToScreen(70));
                MainScreen.layoutParams.setMargins(column * cellWidth, gridTop + (row * MainScreen.scaleToScreen(70)), 0, 0);
                dayCells[i] = new TextView(MainScreen.activity);
                dayCells[i].setLayoutParams(MainScreen.layoutParams);
                dayCells[i].setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                dayCells[i].setTag(String.valueOf(i));
                dayCells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
                dayCells[i].setTypeface(MainScreen.regularFont);
                calendarFrame.addView(dayCells[i]);
                column++;
                // After the last cell of each week (13, 20, ..., 41) the grid wraps to a new row.
                if (i == 13 || i == 20 || i == 27 || i == 34 || i == 41) {
                    column = 0;
                    row++;
                }
                // The tag holds the cell index as a string, so the click handler can look up
                // isoDates and formattedDates.
                dayCells[i].setOnClickListener(new PanelClickListener(9));
            }

        } catch (Exception e) {
            MainScreen.showLongToast("calender\n" + e.getMessage());
        }
        built = true;
    }

    public static void fillDays() {
        // Builds the first day of the shown month by appending "01" to the year-month text. If
        // parsing fails, thisMonth stays as today, and the day name and length are then taken from
        // today.
        String firstDay = MainScreen.yearMonthFormat.format(currentDate) + "01";
        Date thisMonth = (Date) new Date();
        try {
            thisMonth = MainScreen.isoDateFormat.parse(firstDay);
        } catch (ParseException e) {
            // pass
        }
        // The day name depends on locale. English names are checked first, then Indonesian. If
        // neither matches, j stays -1 and the month starts one cell early, in the last header
        // cell.
        dayName = DateFormat.format("EEEE", thisMonth).toString();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(thisMonth);
        calendar.add(Calendar.MONTH, 1);
        // Last day of the month: first day + 1 month - 1 day. For February 2024 that is the 29th.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        lastDay = MainScreen.dayFormat.format(calendar.getTime());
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
        int lastDayOfMonth = Integer.valueOf(lastDay);
        // The column offset from Sunday: if the 1st is a Wednesday (j = 3), day 1 goes in cell 10.
        int firstDayOfMonthAt = 7 + j;
        int daysCounter = 0;
        calendar.setTime(thisMonth);
        calendar.add(Calendar.DAY_OF_MONTH, -1); // +1 inside loop
        // Every cell is cleared each time, but isoDates and formattedDates keep values from
        // earlier months in cells that are now blank.
        for (int i = 7; i < 49; i++) {
            dayCells[i].setText("");
            if (i >= firstDayOfMonthAt && daysCounter < lastDayOfMonth) {
                daysCounter++;
                dayCells[i].setText(String.valueOf(daysCounter));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                isoDates[i] = MainScreen.isoDateFormat.format(calendar.getTime());
                formattedDates[i] = MainScreen.longDateFormat.format(calendar.getTime());
            }
        }
    }

    /**
     * Builds the calendar on first use, refreshes the dates, then swaps it into the body in place
     * of the current frame. originForm is kept in selectedDate, presumably so the form that opened
     * the calendar can be returned to.
     */
    public static void showCalendar(String originForm) {
        if (!built) {
            buildCalendar();
        }
        fillDays();
        selectedDate = originForm;
        MainScreen.bodyLayout.removeView(MainScreen.frameContainer);
        MainScreen.frameContainer = calendarFrame;
        MainScreen.bodyLayout.addView(MainScreen.frameContainer);
    }

}
