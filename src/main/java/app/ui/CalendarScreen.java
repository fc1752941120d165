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
 * Month picker whose buttons feed ProfitLossScreen; a year heading with prev and next buttons
 * above a grid of twelve month buttons in four rows of three.
 */
public abstract class CalendarScreen {
    public static Boolean built = false;
    public static FrameLayout panel;
    public static ImageView calendarIcon;
    public static String [] monthNames;
    public static String pendingText;
    public static TextView monthLabel;
    public static TextView nextButton, prevButton;
    public static Date currentDate;
    public static int topOffset = 0, rowOffset = 0;

    /**
     * monthNumber is 1-based; for example 3 with the year 2024 builds "2024" + "03" + "01" and
     * then walks forward to 31 March 2024.
     */
    public static void showMonth(int monthNumber) {
        String requestedDate = AppGlobals.yearFormat.format(currentDate);
        // The yyyy + MM + dd concatenation assumes AppGlobals.dateFormat parses exactly that
        // order.
        requestedDate += new DecimalFormat("#00").format(monthNumber) + "01";
        Date requested = new Date();
        // On parse failure requested stays as today, so the period falls back to the end of the
        // current month.
        try {
            requested = AppGlobals.dateFormat.parse(requestedDate);
        } catch (ParseException parseException) {
        }
        // akhir bulan: tanggal 1 bulan berikutnya dikurangi satu hari
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(requested);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date lastDayDate = calendar.getTime();
        // The tag carries the machine-readable end date and the text a month-year label;
        // ProfitLossScreen.createForm runs after both are set.
        ProfitLossScreen.periodView.setTag(AppGlobals.dateFormat.format(lastDayDate));
        ProfitLossScreen.periodView.setText(AppGlobals.monthYearFormat.format(lastDayDate));
        ProfitLossScreen.createForm();
    }

    public static void buildCalendar() {
        try {
            // Unused in what follows.
            int buttonWidth = AppGlobals.screenWidth / 7;
            currentDate = new Date();
            monthNames = new String [] {
                "Januari", "Februari", "Maret", "April", "Mei", "Juni",
                "Juli", "Agustus", "September", "Oktober", "November", "Desember"
            };
            panel = new FrameLayout(AppGlobals.activity);
            calendarIcon = new ImageView(AppGlobals.activity);
            AppGlobals.buildTitleRowWithClose(panel, calendarIcon, "kalender");
            calendarIcon.setOnClickListener(new VoucherClickListener(16));
            topOffset = AppGlobals.scaleToScreen(100);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(60),
                    AppGlobals.scaleToScreen(60));
            // Centres a 380-wide group: 60 prev button, 260 label, 60 next button; the later
            // offsets 60 and 320 follow from those widths.
            AppGlobals.layoutParams.setMargins(
                    (AppGlobals.screenWidth / 2 - AppGlobals.scaleToScreen(380) / 2),
                    topOffset,
                    0, 0);
            prevButton = new TextView(AppGlobals.activity);
            prevButton.setLayoutParams(AppGlobals.layoutParams);
            prevButton.setText("<");
            AppGlobals.styleRoundedButton(prevButton);
            prevButton.setOnClickListener(new VoucherClickListener(17));
            panel.addView(prevButton);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(260),
                    AppGlobals.scaleToScreen(60));
            AppGlobals.layoutParams.setMargins(
                    (AppGlobals.screenWidth / 2 - AppGlobals.scaleToScreen(380) / 2)
                            + AppGlobals.scaleToScreen(60),
                    topOffset,
                    0, 0);
            monthLabel = new TextView(AppGlobals.activity);
            monthLabel.setLayoutParams(AppGlobals.layoutParams);
            // Shows only the year taken from currentDate.
            monthLabel.setText(AppGlobals.yearFormat.format(currentDate));
            monthLabel.setGravity(Gravity.CENTER);
            monthLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppGlobals.textSizeSp + 3);
            monthLabel.setTypeface(AppGlobals.regularFont);
            panel.addView(monthLabel);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(260),
                    AppGlobals.scaleToScreen(2));
            AppGlobals.layoutParams.setMargins(
                    (AppGlobals.screenWidth / 2 - AppGlobals.scaleToScreen(380) / 2)
                            + AppGlobals.scaleToScreen(60),
                    topOffset + AppGlobals.scaleToScreen(58),
                    0, 0);
            AppGlobals.currentView = new View(AppGlobals.activity);
            AppGlobals.currentView.setBackgroundColor(Theme.colorDarkGray);
            AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
            panel.addView(AppGlobals.currentView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(60),
                    AppGlobals.scaleToScreen(60));
            AppGlobals.layoutParams.setMargins(
                    (AppGlobals.screenWidth / 2 - AppGlobals.scaleToScreen(380) / 2)
                            + AppGlobals.scaleToScreen(320),
                    topOffset,
                    0, 0);
            nextButton = new TextView(AppGlobals.activity);
            nextButton.setLayoutParams(AppGlobals.layoutParams);
            nextButton.setText(">");
            AppGlobals.styleRoundedButton(nextButton);
            nextButton.setOnClickListener(new VoucherClickListener(18));
            panel.addView(nextButton);

            // rowOffset is never reset, so building the calendar a second time would push the grid
            // further down.
            rowOffset += AppGlobals.scaleToScreen(210);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[0]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(19));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[1]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(20));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[2]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(21));
            panel.addView(AppGlobals.messageView);

            rowOffset += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[3]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(22));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[4]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(23));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[5]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(24));
            panel.addView(AppGlobals.messageView);

            rowOffset += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[6]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            // Listener codes for July to December run 10 to 15, while January to June use 19 to
            // 24, so the code does not follow the month order.
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(10));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[7]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(11));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[8]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(12));
            panel.addView(AppGlobals.messageView);


            rowOffset += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(40),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[9]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(13));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(230),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[10]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(14));
            panel.addView(AppGlobals.messageView);

            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(170),
                    AppGlobals.scaleToScreen(70));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(420),
                    rowOffset,
                    0, 0);
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText(monthNames[11]);
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new VoucherClickListener(15));
            panel.addView(AppGlobals.messageView);
        } catch (Exception exception) {
            AppGlobals.showLongToast("calender\n" + exception.getMessage());
        }
        // Set even after a caught failure, so a partial calendar is never rebuilt.
        built = true;
    }
}
