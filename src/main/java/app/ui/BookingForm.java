package app.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;
import buku.kost.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Static holder for the room booking screen. Every view is a static field so that click listeners
 * and other screens can read and update the form without holding an instance. The layout is built
 * once and then reused each time the screen is shown.
 */
public abstract class BookingForm {
    public static int topMargin;
    public static ImageView backIcon;
    public static FrameLayout rootLayout;
    public static LinearLayout contentColumn;
    public static EditText durationInput;
    public static TextView receiptDateValue;
    public static TextView rentStartValue;
    public static TextView rentEndValue;
    public static TextView tenantLabel;
    public static TextView roomLabel;
    public static TextView totalValue;
    public static TextView discountLabel;
    public static TextView discountValue;
    public static TextView grandTotalValue;
    public static TextView durationLabel;
    public static ScrollView contentScroll;
    public static View divider;
    /**
     * Position in the parallel lists of ReceiptData (serviceNames, serviceFacilities,
     * serviceMonthly, serviceDaily) of the room last picked. The same index is used to read all of
     * these lists.
     */
    public static int itemIndex;
    /**
     * Either "bulan" or "hari" once a room has been picked. It starts empty. With an empty or
     * unknown value, updateTotals prices the stay at 0 and updateEndDate copies the start date to
     * the end date.
     */
    public static String rentUnit;
    /**
     * Rental length, counted in months or days according to rentUnit. It starts at 0, so the
     * totals stay untouched until a non-zero duration is set.
     */
    public static int duration;
    public static int selectionCount;
    /**
     * Guard for showForm so the view tree is built only once. buildForm sets it to true even when
     * building fails part way through.
     */
    public static Boolean formBuilt;

    public static ImageView ktpIcon;


    static {
        // These defaults mean "no room picked, no duration yet". The later methods rely on them to
        // skip pricing on first use.
        formBuilt = false;
        duration = 0;
        rentUnit = "";
        itemIndex = 0;
        selectionCount = 0;
    }

    /**
     * Builds the whole booking screen into rootLayout. Each section is a new FrameLayout stored in
     * MainScreen.overlayLayout and appended to contentColumn, so the order of the addView calls is
     * the top-to-bottom order on screen. Moving a block moves its section. Child views then take
     * absolute positions through margins inside their section.
     */
    public static void buildForm() {
        try {
            rootLayout = new FrameLayout(MainScreen.activity);
            backIcon = new ImageView(MainScreen.activity);
            MainScreen.buildTitleRowWithClose(rootLayout, backIcon, "Booking Kamar");
            backIcon.setOnClickListener(new ActionClickListener4(22));

            // The scroll area starts below the title row, which is 72 scaled units tall. Its
            // height is reduced by the same amount so that it ends at the bottom of the panel.
            topMargin = MainScreen.scaleToScreen(72);
            // MainScreen.layoutParams is a shared scratch field. Each view gets a freshly created
            // instance, and that instance must be set on the view before the field is reassigned.
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.panelHeight - topMargin);
            MainScreen.layoutParams.setMargins(0, topMargin, 0, 0);
            contentScroll = new ScrollView(MainScreen.activity);
            contentScroll.setLayoutParams(MainScreen.layoutParams);
            rootLayout.addView(contentScroll);
            contentColumn = new LinearLayout(MainScreen.activity);
            contentColumn.setOrientation(LinearLayout.VERTICAL);
            contentScroll.addView(contentColumn);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(100));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            // topMargin is reused as the vertical offset inside the current section. The label
            // sits at topMargin. The value sits 34 units lower and the underline 76 units lower,
            // so all three move together when topMargin changes.
            topMargin = MainScreen.scaleToScreen(10);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(300), MainScreen.scaleToScreen(36));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin, 0, 0);
            MainScreen.messageView = new TextView(MainScreen.activity);
            MainScreen.messageView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.messageView.setText("Tgl. Penerimaan Uang");
            MainScreen.messageView.setTextColor(Palette.colorDarkGray);
            MainScreen.messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            MainScreen.messageView.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(MainScreen.messageView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(162), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topMargin + MainScreen.scaleToScreen(34), 0, 0);
            receiptDateValue = new TextView(MainScreen.activity);
            receiptDateValue.setLayoutParams(MainScreen.layoutParams);
            receiptDateValue.setTextColor(Palette.colorBlack);
            receiptDateValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            receiptDateValue.setTypeface(MainScreen.regularFont);
            receiptDateValue.setOnClickListener(new ActionClickListener4(23));
            MainScreen.overlayLayout.addView(receiptDateValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(175), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin + MainScreen.scaleToScreen(76), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorDarkGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(MainScreen.currentView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(150));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.setBackgroundColor(Palette.colorCream);
            contentColumn.addView(MainScreen.overlayLayout);

            // Reset because the tenant and room sections lay out their rows from the top. Later,
            // the date row adds 30 to this 0.
            topMargin = 0;
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(120), MainScreen.scaleToScreen(120));
            MainScreen.layoutParams.setMargins(MainScreen.screenWidth - MainScreen.scaleToScreen(130), MainScreen.scaleToScreen(15), 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_customer));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new ActionClickListener4(24));
            MainScreen.overlayLayout.addView(MainScreen.iconView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(150));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), 0, 0, 0);
            tenantLabel = new TextView(MainScreen.activity);
            tenantLabel.setLayoutParams(MainScreen.layoutParams);
            tenantLabel.setText("Penyewa : \nTelp.   : \nKTP     :");
            tenantLabel.setGravity(Gravity.CENTER_VERTICAL);
            tenantLabel.setTextColor(Palette.colorBlack);
            tenantLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            tenantLabel.setTypeface(MainScreen.boldFont);
            MainScreen.overlayLayout.addView(tenantLabel);


            // This section is three quarters of the screen width tall, which gives the identity
            // card image a fixed 4:3 box. FIT_CENTER keeps the whole image visible inside that
            // box.
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.screenWidth * 3 / 4);
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.setBackgroundColor(Palette.colorLightBlueAlt);
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.screenWidth * 3 / 4);
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            ktpIcon = new ImageView(MainScreen.activity);
            ktpIcon.setLayoutParams(MainScreen.layoutParams);
            ktpIcon.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_ktp));
            ktpIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            MainScreen.overlayLayout.addView(ktpIcon);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(160));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.setBackgroundColor(Palette.colorCream);
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(160));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), 0, 0, 0);
            roomLabel = new TextView(MainScreen.activity);
            roomLabel.setLayoutParams(MainScreen.layoutParams);
            roomLabel.setText("Kamar :");
            roomLabel.setTextColor(Palette.colorBlack);
            roomLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            roomLabel.setGravity(Gravity.CENTER_VERTICAL);
            roomLabel.setTypeface(MainScreen.boldFont);
            MainScreen.overlayLayout.addView(roomLabel);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(100), MainScreen.scaleToScreen(100));
            MainScreen.layoutParams.setMargins(MainScreen.screenWidth - MainScreen.scaleToScreen(110), MainScreen.scaleToScreen(30), 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_door));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new ActionClickListener4(25));
            MainScreen.overlayLayout.addView(MainScreen.iconView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(240));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            // 0 + 30 scaled units. The "Tgl. sewa" and "sampai" columns share this offset, so the
            // two dates stay aligned on one row.
            topMargin += MainScreen.scaleToScreen(30);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(270), MainScreen.scaleToScreen(36));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin, 0, 0);
            MainScreen.messageView = new TextView(MainScreen.activity);
            MainScreen.messageView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.messageView.setText("Tgl. sewa");
            MainScreen.messageView.setTextColor(Palette.colorDarkGray);
            MainScreen.messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            MainScreen.messageView.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(MainScreen.messageView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(162), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topMargin + MainScreen.scaleToScreen(34), 0, 0);
            rentStartValue = new TextView(MainScreen.activity);
            rentStartValue.setLayoutParams(MainScreen.layoutParams);
            rentStartValue.setTextColor(Palette.colorBlack);
            rentStartValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            rentStartValue.setTypeface(MainScreen.regularFont);
            rentStartValue.setOnClickListener(new ActionClickListener4(26));
            MainScreen.overlayLayout.addView(rentStartValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(175), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin + MainScreen.scaleToScreen(76), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorDarkGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(MainScreen.currentView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(270), MainScreen.scaleToScreen(36));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(250), topMargin, 0, 0);
            MainScreen.messageView = new TextView(MainScreen.activity);
            MainScreen.messageView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.messageView.setText("sampai");
            MainScreen.messageView.setTextColor(Palette.colorDarkGray);
            MainScreen.messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            MainScreen.messageView.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(MainScreen.messageView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(162), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(260), topMargin + MainScreen.scaleToScreen(34), 0, 0);
            rentEndValue = new TextView(MainScreen.activity);
            rentEndValue.setLayoutParams(MainScreen.layoutParams);
            rentEndValue.setTextColor(Palette.colorBlack);
            rentEndValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            rentEndValue.setTypeface(MainScreen.regularFont);
            rentEndValue.setOnClickListener(new ActionClickListener4(27));
            MainScreen.overlayLayout.addView(rentEndValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(175), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(250), topMargin + MainScreen.scaleToScreen(76), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorDarkGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(MainScreen.currentView);

            // Absolute offset for the duration row. It is set directly rather than added to
            // topMargin, so it does not depend on the date row above it.
            topMargin = MainScreen.scaleToScreen(140);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(33));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin, 0, 0);
            durationLabel = new TextView(MainScreen.activity);
            durationLabel.setLayoutParams(MainScreen.layoutParams);
            durationLabel.setText("Durasi ( Bulan )");
            durationLabel.setTextColor(Palette.colorDarkGray);
            durationLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            durationLabel.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(durationLabel);

            topMargin += MainScreen.scaleToScreen(17);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin, 0, 0);
            durationInput = new EditText(MainScreen.activity);
            durationInput.setLayoutParams(MainScreen.layoutParams);
            durationInput.setTextColor(Palette.colorBlack);
            durationInput.setBackground(null);
            durationInput.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            durationInput.setTypeface(MainScreen.regularFont);
            // At most three characters can be entered, which caps the typed duration at 999 months
            // or days.
            durationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            durationInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            durationInput.setPadding(MainScreen.scaleToScreen(10), 0, 0, 0);
            durationInput.setOnTouchListener(new FocusTouchListener(9));
            // The watcher on this field is what turns typed text into a duration. This class only
            // reads the field's result through the duration value.
            durationInput.addTextChangedListener(new AmountTextWatcher(durationInput, 2));
            MainScreen.overlayLayout.addView(durationInput);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(100), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topMargin + MainScreen.scaleToScreen(62), 0, 0);
            divider = new View(MainScreen.activity);
            divider.setBackgroundColor(Palette.colorDarkGray);
            divider.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(divider);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(82));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(200), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), 0, 0, 0);
            MainScreen.messageView = new TextView(MainScreen.activity);
            MainScreen.messageView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.messageView.setText("Total");
            MainScreen.messageView.setTextColor(Palette.colorBlack);
            MainScreen.messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 5);
            MainScreen.messageView.setTypeface(MainScreen.regularFont);
            MainScreen.messageView.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(MainScreen.messageView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth - MainScreen.scaleToScreen(100), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(60), 0, 0, 0);
            totalValue = new TextView(MainScreen.activity);
            totalValue.setLayoutParams(MainScreen.layoutParams);
            totalValue.setText("0");
            totalValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            totalValue.setTextColor(Palette.colorBlack);
            totalValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 7);
            totalValue.setTypeface(MainScreen.regularFont);
            totalValue.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(totalValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(82));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            // The whole discount row is clickable, not just the value text.
            MainScreen.overlayLayout.setOnClickListener(new ActionClickListener4(28));
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(200), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), 0, 0, 0);
            discountLabel = new TextView(MainScreen.activity);
            discountLabel.setLayoutParams(MainScreen.layoutParams);
            discountLabel.setText("Diskon");
            discountLabel.setTextColor(Palette.colorBlack);
            discountLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 5);
            discountLabel.setTypeface(MainScreen.regularFont);
            discountLabel.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(discountLabel);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth - MainScreen.scaleToScreen(100), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(60), 0, 0, 0);
            discountValue = new TextView(MainScreen.activity);
            discountValue.setLayoutParams(MainScreen.layoutParams);
            discountValue.setText("0");
            discountValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            discountValue.setTextColor(Palette.colorBlack);
            discountValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 7);
            discountValue.setTypeface(MainScreen.regularFont);
            discountValue.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(discountValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth - MainScreen.scaleToScreen(70), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), MainScreen.scaleToScreen(80), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorDarkGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(MainScreen.currentView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(82));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(200), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), 0, 0, 0);
            MainScreen.messageView = new TextView(MainScreen.activity);
            MainScreen.messageView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.messageView.setText("Grand Total");
            MainScreen.messageView.setTextColor(Palette.colorBlack);
            MainScreen.messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 5);
            MainScreen.messageView.setTypeface(MainScreen.regularFont);
            MainScreen.messageView.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(MainScreen.messageView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth - MainScreen.scaleToScreen(100), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(60), 0, 0, 0);
            grandTotalValue = new TextView(MainScreen.activity);
            grandTotalValue.setLayoutParams(MainScreen.layoutParams);
            grandTotalValue.setText("0");
            grandTotalValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            grandTotalValue.setTextColor(Palette.colorBlack);
            grandTotalValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp + 7);
            grandTotalValue.setTypeface(MainScreen.regularFont);
            grandTotalValue.setGravity(Gravity.CENTER_VERTICAL);
            MainScreen.overlayLayout.addView(grandTotalValue);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(200));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins(MainScreen.screenWidth / 2 - MainScreen.scaleToScreen(40), MainScreen.scaleToScreen(60), 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_paper_money));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new ActionClickListener4(29));
            MainScreen.overlayLayout.addView(MainScreen.iconView);

            // empty bottom spacer
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(300));
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.overlayLayout.setLayoutParams(MainScreen.layoutParams);
            contentColumn.addView(MainScreen.overlayLayout);

            // The receipt date, rent start and rent end all begin as today. The visible text uses
            // a day, a three-letter month name and the year. The tag holds the ISO form, which
            // updateEndDate parses later, so text and tag must be set together whenever a date
            // changes.
            Date now = new Date();
            // monthFormat yields 1 to 12. Subtracting 1 turns this into a 0-based index into
            // CalendarPanel.monthNames, and safeSubstring keeps the first three characters.
            rentStartValue.setText(MainScreen.dayFormat.format(now) + " " + MainScreen.safeSubstring(0, 3, CalendarPanel.monthNames[(Integer.valueOf(MainScreen.monthFormat.format(now))).intValue() - 1]) + " " + MainScreen.yearFormat.format(now));
            rentEndValue.setText(rentStartValue.getText().toString());
            rentStartValue.setTag(MainScreen.isoDateFormat.format(now));
            rentEndValue.setTag(MainScreen.isoDateFormat.format(now));
            receiptDateValue.setText(rentStartValue.getText().toString());
            receiptDateValue.setTag(MainScreen.isoDateFormat.format(now));
        } catch (Exception e) {
            StringBuilder logContent = new StringBuilder();
            FormHelper.logFormError(rootLayout, logContent, "\ncreate_form\n", e);
        }

        // This runs after the try block, so a failed build is not retried on the next call to
        // showForm.
        formBuilt = true;
    }

    /**
     * Builds the form on first use, then swaps rootLayout into the body as the current frame. The
     * previous frame is removed before the new one is added, so only one screen is attached at a
     * time.
     */
    public static void showForm() {
        try {
            if (!formBuilt) {
                buildForm();
            }
            MainScreen.bodyLayout.removeView(MainScreen.frameContainer);
            MainScreen.frameContainer = rootLayout;
            MainScreen.bodyLayout.addView(MainScreen.frameContainer);
        } catch (Exception e) {
            StringBuilder logContent = new StringBuilder();
            FormHelper.logFormError(rootLayout, logContent, "\nshow\n", e);
        }
    }

    /**
     * Called after a room is chosen in the browser. It records the index and unit, copies the
     * room's name, facilities, unit and price into ReceiptData for printing, rewrites the room
     * label, refreshes totals and the end date, and shows the form again.
     */
    public static void showBrowsedItem(int index, String unit) {
        try {
            itemIndex = index;
            rentUnit = unit;

            ReceiptData.noteText = (String) ReceiptData.serviceNames.get(index);
            ReceiptData.printTextX = (String) ReceiptData.serviceFacilities.get(itemIndex);
            ReceiptData.printTextY = rentUnit;

            // The statusCode field receives the price for the chosen unit. If the unit is neither
            // "bulan" nor "hari", it keeps its previous value.
            if (ReceiptData.printTextY.equals("bulan")) {
                ReceiptData.statusCode = (Integer) ReceiptData.serviceMonthly.get(itemIndex);
            } else if (rentUnit.equals("hari")) {
                ReceiptData.statusCode = (Integer) ReceiptData.serviceDaily.get(itemIndex);
            }

            String displayText = (String) ReceiptData.serviceNames.get(itemIndex) + "\n";
            String facilityText = (String) ReceiptData.serviceFacilities.get(itemIndex);
            // An empty facility string adds no line, so the label does not end up with a blank
            // line in the middle.
            if (!facilityText.equals("")) {
                displayText = displayText + facilityText + "\n";
            }

            // the price line is padded with spaces to 32 characters
            if (rentUnit.equals("bulan")) {
                // Every "0" digit in the formatted price is replaced with the letter "O". This
                // applies only to the displayed label; the numeric price in ReceiptData is
                // unchanged.
                String priceLine = "Sewa Bulanan : " + MainScreen.thousandsFormat.format(ReceiptData.serviceMonthly.get(itemIndex)).replace("0", "O");
                String padding = "";
                // Pads the line with spaces up to 32 characters in total. For example, a
                // 26-character line gets 6 spaces. A line of 32 characters or more gets no padding
                // and is not cut.
                for (int i = 0; i < 32 - priceLine.length() - 0; i++) {
                    padding = padding + " ";
                }
                displayText = displayText + priceLine + padding;
                // The duration label follows the unit, so the number typed below it is read as
                // months or days to match the price shown.
                durationLabel.setText("Durasi ( Bulan )");
            } else if (rentUnit.equals("hari")) {
                String priceLine = "Sewa Harian  : " + MainScreen.thousandsFormat.format(ReceiptData.serviceDaily.get(itemIndex)).replace("0", "O");
                String padding = "";
                for (int i = 0; i < 32 - priceLine.length() - 0; i++) {
                    padding = padding + " ";
                }
                displayText = displayText + priceLine + padding;
                durationLabel.setText("Durasi ( Hari )");
            }

            roomLabel.setText(displayText);

            // Totals are recomputed only once a duration exists. With a duration of 0, the
            // previous figures stay on screen.
            if (duration != 0) {
                updateTotals();
            }
            // The end date is always refreshed, because switching between monthly and daily
            // changes how the same duration maps to a date.
            updateEndDate();

            MainScreen.bodyLayout.removeView(MainScreen.frameContainer);
            MainScreen.frameContainer = rootLayout;
            MainScreen.bodyLayout.addView(MainScreen.frameContainer);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            FormHelper.logFormError(rootLayout, builder, "\nshow_after_browse_jasa\n", e);
        }
    }

    /**
     * Recomputes total, discount and grand total from the room price, the duration and the
     * discount mode, then writes both the ReceiptData fields and the on-screen values. Any
     * exception is shown in an error dialog instead of being logged.
     */
    public static void updateTotals() {
        try {
            int price = 0;
            // An unknown unit leaves price at 0, so every amount comes out as 0.
            if (rentUnit.equals("bulan")) {
                price = (Integer) ReceiptData.serviceMonthly.get(itemIndex);
            } else if (rentUnit.equals("hari")) {
                price = (Integer) ReceiptData.serviceDaily.get(itemIndex);
            }

            // amounts are rounded down to whole hundreds
            ReceiptData.customerStart = price * duration;
            ReceiptData.customerStart = (ReceiptData.customerStart / 100) * 100;
            totalValue.setText(MainScreen.thousandsFormat.format(ReceiptData.customerStart));

            // In "perc" mode, customerNameStart holds the percentage. The discount is worked out
            // from the already rounded total and then floored again below. For example, 10 % of
            // 700,000 gives 70,000.
            if (ReceiptData.customerIdText.equals("perc")) {
                ReceiptData.customerPhoneStart = (ReceiptData.customerStart * ReceiptData.customerNameStart) / 100;
                discountLabel.setText("Diskon " + String.valueOf(ReceiptData.customerNameStart) + " %");
            } else if (ReceiptData.customerIdText.equals("amount")) {
                ReceiptData.customerNameStart = 0;
                discountLabel.setText("Diskon ");
            }

            ReceiptData.customerPhoneStart = (ReceiptData.customerPhoneStart / 100) * 100;
            discountValue.setText(MainScreen.thousandsFormat.format(ReceiptData.customerPhoneStart));

            // Grand total = rounded total − rounded discount. For example, 700,000 − 70,000 gives
            // 630,000. Nothing here keeps the discount from exceeding the total.
            ReceiptData.customerKtpStart = ReceiptData.customerStart - ReceiptData.customerPhoneStart;
            grandTotalValue.setText(MainScreen.thousandsFormat.format(ReceiptData.customerKtpStart));
        } catch (Exception e) {
            MainScreen.showErrorDialog(e.getMessage());
        }
    }

    /**
     * Derives the rent end date from the start tag, the unit and the duration. It then copies both
     * ISO tags into ReceiptData for the receipt. The start and end dates both count as days of the
     * stay.
     */
    public static void updateEndDate() {
        Date endDate;
        if (rentUnit.equals("bulan")) {
            try {
                Date startDate = MainScreen.isoDateFormat.parse(rentStartValue.getTag().toString());
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // For monthly rent, the code adds the months and then steps back one day. A start
                // on the 15th with a duration of 3 ends on the 14th three months later. Calendar
                // clamps to shorter months before the day is subtracted.
                cal.add(Calendar.MONTH, duration);
                cal.add(Calendar.DATE, -1);
                endDate = cal.getTime();
                rentEndValue.setText(MainScreen.dayFormat.format(endDate) + " " + MainScreen.safeSubstring(0, 3, CalendarPanel.monthNames[(Integer.valueOf(MainScreen.monthFormat.format(endDate))).intValue() - 1]) + " " + MainScreen.yearFormat.format(endDate));
                rentEndValue.setTag(MainScreen.isoDateFormat.format(endDate));
            } catch (ParseException e) {
            }
        } else if (rentUnit.equals("hari")) {
            try {
                Date startDate = MainScreen.isoDateFormat.parse(rentStartValue.getTag().toString());
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // For daily rent, the first day counts as day one. A duration of 1 ends on the
                // start date, and a duration of 5 ends four days later. A duration of 0 gives the
                // day before the start.
                cal.add(Calendar.DATE, duration - 1);
                endDate = cal.getTime();
                rentEndValue.setText(MainScreen.dayFormat.format(endDate) + " " + MainScreen.safeSubstring(0, 3, CalendarPanel.monthNames[(Integer.valueOf(MainScreen.monthFormat.format(endDate))).intValue() - 1]) + " " + MainScreen.yearFormat.format(endDate));
                rentEndValue.setTag(MainScreen.isoDateFormat.format(endDate));
            } catch (ParseException e2) {
            }
        } else {
            // With no known unit, the end date mirrors the start date in both the text and the
            // tag.
            rentEndValue.setText(rentStartValue.getText().toString());
            rentEndValue.setTag(rentStartValue.getTag().toString());
        }

        // These are read from the tags, not the visible text, so ReceiptData always receives the
        // ISO form.
        ReceiptData.sessionCode = rentStartValue.getTag().toString();
        ReceiptData.customerCodeText = rentEndValue.getTag().toString();
    }
}
