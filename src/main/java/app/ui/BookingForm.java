/*
 * Builds and drives a single booking screen whose views and current values all live in static
 * fields, so there is one form per process. showForm builds the view tree on first use and swaps
 * it into AppUtils.bodyLayout. showBrowsedItem records the chosen room and rent unit, copies them
 * into ReceiptData and redraws the room text. updateTotals and updateEndDate then work out the
 * money and the end date from the stored unit, duration and start date. Every method after
 * buildForm reads views that buildForm creates, so buildForm must have run before any of them is
 * called.
 */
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
 * Holds only static members, so callers use the class name directly. Every method reads and writes
 * the same shared fields and the same ReceiptData fields.
 */
public abstract class BookingForm {
    /**
     * Scratch vertical offset used while placing views inside the current section. It is reset or
     * increased between blocks, so its value at any point depends on the blocks placed before it.
     */
    public static int topMargin;
    public static ImageView backIcon;
    public static FrameLayout rootLayout;
    public static LinearLayout contentColumn;
    /**
     * Where the duration is typed. The int field duration is what updateTotals and updateEndDate
     * actually read.
     */
    public static EditText durationInput;
    /**
     * The three date TextViews keep a display string as their text and an isoDateFormat string as
     * their tag. updateEndDate parses the tag of rentStartValue, so the tag must always hold a
     * string that isoDateFormat can parse.
     */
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
     * Position of the chosen room in the ReceiptData.service lists. showBrowsedItem uses it and
     * updateTotals reads it to look up the price.
     */
    public static int roomIndex;
    /**
     * Rent unit, matched only against "bulan" and "hari". Any other value, including the initial
     * "", gives a price of 0 in updateTotals and makes updateEndDate copy the start date.
     */
    public static String rentUnit;
    /**
     * Multiplied by the price in updateTotals and added to the start date in updateEndDate. At 0,
     * showBrowsedItem skips updateTotals.
     */
    public static int duration;
    public static int tenantIndex;
    /**
     * Boxed Boolean that the static block sets to false. showForm reads it before the first build,
     * so it must not be left null.
     */
    public static Boolean formBuilt;

    public static ImageView ktpIcon;


    static {
        // These starting values mean no room chosen, no unit and no duration until showBrowsedItem
        // and the duration input set them.
        formBuilt = false;
        duration = 0;
        rentUnit = "";
        roomIndex = 0;
        tenantIndex = 0;
    }

    /**
     * Builds the whole booking screen into rootLayout. Each section is a new FrameLayout stored in
     * AppUtils.groupLayout and appended to contentColumn, so the order of the addView calls is
     * the top-to-bottom order on screen. Moving a block moves its section. Child views then take
     * absolute positions through margins inside their section.
     */
    public static void buildForm() {
        // Any exception thrown while building is caught and passed to FormHelper.showFormError
        // with the "create_form" label. Views created before the failure stay in place.
        try {
            rootLayout = new FrameLayout(AppUtils.activity);
            backIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithClose(rootLayout, backIcon, "Booking Kamar");
            // Every clickable view on this screen gets a ClickHandler built with a different
            // number, 22 through 29 in this method.
            backIcon.setOnClickListener(new ClickHandler(22));

            // The scroll area starts below the title row at a scaled offset of 72. Its height is
            // panelHeight minus that offset, so it fills the rest of the panel.
            topMargin = AppUtils.scaleToScreen(72);
            // AppUtils.layoutParams is a shared scratch field. Each view gets a freshly created
            // instance, and that instance must be set on the view before the field is reassigned.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.panelHeight - topMargin);
            AppUtils.layoutParams.setMargins(0, topMargin, 0, 0);
            contentScroll = new ScrollView(AppUtils.activity);
            contentScroll.setLayoutParams(AppUtils.layoutParams);
            rootLayout.addView(contentScroll);
            contentColumn = new LinearLayout(AppUtils.activity);
            contentColumn.setOrientation(LinearLayout.VERTICAL);
            contentScroll.addView(contentColumn);

            // First section, holding the receipt date. Each section's height is fixed here, so a
            // child placed beyond that height is cut off.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(100));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            topMargin = AppUtils.scaleToScreen(10);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(300), AppUtils.scaleToScreen(36));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Tgl. Penerimaan Uang");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(162), AppUtils.scaleToScreen(76));
            // The value sits 34 scaled units below its label. The underline strip added next sits
            // at 76, just under the value's 76-unit height.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin + AppUtils.scaleToScreen(34), 0, 0);
            receiptDateValue = new TextView(AppUtils.activity);
            receiptDateValue.setLayoutParams(AppUtils.layoutParams);
            receiptDateValue.setTextColor(Theme.colorBlack);
            receiptDateValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            receiptDateValue.setTypeface(AppUtils.regularFont);
            // Tapping the receipt date uses its own ClickHandler number, separate from the two
            // rent dates.
            receiptDateValue.setOnClickListener(new ClickHandler(23));
            AppUtils.groupLayout.addView(receiptDateValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(175), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin + AppUtils.scaleToScreen(76), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(AppUtils.stripView);

            // Tenant section with a cream background, 150 scaled units tall.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(150));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.setBackgroundColor(Theme.colorCream);
            contentColumn.addView(AppUtils.groupLayout);

            // topMargin is reset to 0 here and not used by the two views in this section. The
            // rent-date section later builds on this 0.
            topMargin = 0;
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(120), AppUtils.scaleToScreen(120));
            // Right-aligned icon: the left margin is screenWidth minus 130 scaled units and the
            // width is 120, which leaves a 10-unit gap on the right.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(130), AppUtils.scaleToScreen(15), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_customer));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(24));
            AppUtils.groupLayout.addView(AppUtils.iconView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(150));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), 0, 0, 0);
            tenantLabel = new TextView(AppUtils.activity);
            tenantLabel.setLayoutParams(AppUtils.layoutParams);
            // Placeholder lines padded with spaces. With the monospaced font set below, the colons
            // line up in one column.
            tenantLabel.setText("Penyewa : \nTelp.   : \nKTP     :");
            tenantLabel.setGravity(Gravity.CENTER_VERTICAL);
            tenantLabel.setTextColor(Theme.colorBlack);
            tenantLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            tenantLabel.setTypeface(AppUtils.monoFont);
            AppUtils.groupLayout.addView(tenantLabel);


            // Height is three quarters of the width, giving a 4:3 box. For example, a width of 720
            // gives 540.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenWidth * 3 / 4);
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.setBackgroundColor(Theme.colorLightBlueAlt);
            contentColumn.addView(AppUtils.groupLayout);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenWidth * 3 / 4);
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            ktpIcon = new ImageView(AppUtils.activity);
            ktpIcon.setLayoutParams(AppUtils.layoutParams);
            ktpIcon.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_ktp));
            // FIT_CENTER scales the drawable to fit inside that 4:3 box without cropping.
            ktpIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AppUtils.groupLayout.addView(ktpIcon);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(160));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.setBackgroundColor(Theme.colorCream);
            contentColumn.addView(AppUtils.groupLayout);

            // The room text fills the section's height with vertical centering. showBrowsedItem
            // later replaces it with a name, optional facilities and a price line.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(160));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), 0, 0, 0);
            roomLabel = new TextView(AppUtils.activity);
            roomLabel.setLayoutParams(AppUtils.layoutParams);
            roomLabel.setText("Kamar :");
            roomLabel.setTextColor(Theme.colorBlack);
            roomLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            roomLabel.setGravity(Gravity.CENTER_VERTICAL);
            roomLabel.setTypeface(AppUtils.monoFont);
            AppUtils.groupLayout.addView(roomLabel);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(100));
            // Same right-aligned scheme as the tenant icon: a margin of width minus 110 scaled and
            // a width of 100, leaving a 10-unit right gap.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(110), AppUtils.scaleToScreen(30), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_door));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(25));
            AppUtils.groupLayout.addView(AppUtils.iconView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(240));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            // topMargin was 0, so both date columns start 30 scaled units from the top of this
            // 240-unit section.
            topMargin += AppUtils.scaleToScreen(30);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(270), AppUtils.scaleToScreen(36));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Tgl. sewa");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(162), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin + AppUtils.scaleToScreen(34), 0, 0);
            rentStartValue = new TextView(AppUtils.activity);
            rentStartValue.setLayoutParams(AppUtils.layoutParams);
            rentStartValue.setTextColor(Theme.colorBlack);
            rentStartValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            rentStartValue.setTypeface(AppUtils.regularFont);
            rentStartValue.setOnClickListener(new ClickHandler(26));
            AppUtils.groupLayout.addView(rentStartValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(175), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin + AppUtils.scaleToScreen(76), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(AppUtils.stripView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(270), AppUtils.scaleToScreen(36));
            // The second column starts at a scaled x of 250. Its value and underline are offset
            // the same way as the first column (10 and 0).
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(250), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("sampai");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(162), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(260), topMargin + AppUtils.scaleToScreen(34), 0, 0);
            rentEndValue = new TextView(AppUtils.activity);
            rentEndValue.setLayoutParams(AppUtils.layoutParams);
            rentEndValue.setTextColor(Theme.colorBlack);
            rentEndValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            rentEndValue.setTypeface(AppUtils.regularFont);
            rentEndValue.setOnClickListener(new ClickHandler(27));
            AppUtils.groupLayout.addView(rentEndValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(175), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(250), topMargin + AppUtils.scaleToScreen(76), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(AppUtils.stripView);

            // The duration block is placed below the two date columns at a scaled 140, absolute
            // within the section, rather than relative to them.
            topMargin = AppUtils.scaleToScreen(140);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin, 0, 0);
            durationLabel = new TextView(AppUtils.activity);
            durationLabel.setLayoutParams(AppUtils.layoutParams);
            durationLabel.setText("Durasi ( Bulan )");
            durationLabel.setTextColor(Theme.colorDarkGray);
            durationLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            durationLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(durationLabel);

            // The input starts 17 scaled units below its label, at 157, and its 76-unit height
            // ends at 233, inside the 240-unit section.
            topMargin += AppUtils.scaleToScreen(17);
            // Width is half the screen minus 80 scaled units.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin, 0, 0);
            durationInput = new EditText(AppUtils.activity);
            durationInput.setLayoutParams(AppUtils.layoutParams);
            durationInput.setTextColor(Theme.colorBlack);
            durationInput.setBackground(null);
            durationInput.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            durationInput.setTypeface(AppUtils.regularFont);
            // At most three characters can be typed, so the entered duration is at most 999 (or a
            // shorter value with a decimal point).
            durationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            // Asks for a numeric keyboard that also allows a decimal point.
            durationInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            durationInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            durationInput.setOnTouchListener(new FocusTouchListener(9));
            // The AmountTextWatcher is built with this EditText and the number 2.
            durationInput.addTextChangedListener(new AmountTextWatcher(durationInput, 2));
            AppUtils.groupLayout.addView(durationInput);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(2));
            // Underline 62 units below the input's top edge, drawn in place of the background
            // removed above.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin + AppUtils.scaleToScreen(62), 0, 0);
            divider = new View(AppUtils.activity);
            divider.setBackgroundColor(Theme.colorDarkGray);
            divider.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(divider);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(82));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            // The Total, discount and Grand Total rows share one layout: a 200-unit label at x 30
            // and an end-aligned value at x 60 that is width minus 100 wide, so the value's right
            // edge sits 40 scaled units from the screen edge.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Total");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 5);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.labelView.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(60), 0, 0, 0);
            totalValue = new TextView(AppUtils.activity);
            totalValue.setLayoutParams(AppUtils.layoutParams);
            // The value starts at "0" and is replaced by updateTotals.
            totalValue.setText("0");
            totalValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            totalValue.setTextColor(Theme.colorBlack);
            totalValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 7);
            totalValue.setTypeface(AppUtils.regularFont);
            totalValue.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(totalValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(82));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            // The listener is on the whole discount row, so a tap anywhere on the label or value
            // triggers it.
            AppUtils.groupLayout.setOnClickListener(new ClickHandler(28));
            contentColumn.addView(AppUtils.groupLayout);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), 0, 0, 0);
            discountLabel = new TextView(AppUtils.activity);
            discountLabel.setLayoutParams(AppUtils.layoutParams);
            discountLabel.setText("Diskon");
            discountLabel.setTextColor(Theme.colorBlack);
            discountLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 5);
            discountLabel.setTypeface(AppUtils.regularFont);
            discountLabel.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(discountLabel);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(60), 0, 0, 0);
            discountValue = new TextView(AppUtils.activity);
            discountValue.setLayoutParams(AppUtils.layoutParams);
            discountValue.setText("0");
            discountValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            discountValue.setTextColor(Theme.colorBlack);
            discountValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 7);
            discountValue.setTypeface(AppUtils.regularFont);
            discountValue.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(discountValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(70), AppUtils.scaleToScreen(2));
            // The strip at y 80 sits at the bottom of the 82-unit row and separates the discount
            // row from the Grand Total.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), AppUtils.scaleToScreen(80), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorDarkGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(AppUtils.stripView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(82));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), 0, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Grand Total");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 5);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.labelView.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(60), 0, 0, 0);
            grandTotalValue = new TextView(AppUtils.activity);
            grandTotalValue.setLayoutParams(AppUtils.layoutParams);
            grandTotalValue.setText("0");
            grandTotalValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            grandTotalValue.setTextColor(Theme.colorBlack);
            grandTotalValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 7);
            grandTotalValue.setTypeface(AppUtils.regularFont);
            grandTotalValue.setGravity(Gravity.CENTER_VERTICAL);
            AppUtils.groupLayout.addView(grandTotalValue);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(200));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(80));
            // Horizontally centered: half the width minus half of the 80-unit icon width.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(40), AppUtils.scaleToScreen(60), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_paper_money));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(29));
            AppUtils.groupLayout.addView(AppUtils.iconView);

            // empty bottom spacer
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(300));
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.groupLayout.setLayoutParams(AppUtils.layoutParams);
            contentColumn.addView(AppUtils.groupLayout);

            // All three dates start on the current day. The month name is the first three
            // characters of CalendarPanel.monthNames, taken at the month number minus one; for
            // example, month 3 reads index 2.
            Date now = new Date();
            rentStartValue.setText(AppUtils.dayFormat.format(now) + " " + AppUtils.safeSubstring(0, 3, CalendarPanel.monthNames[Integer.parseInt(AppUtils.monthFormat.format(now)) - 1]) + " " + AppUtils.yearFormat.format(now));
            // The end date copies the start for now. updateEndDate recomputes it once a unit and
            // duration are known.
            rentEndValue.setText(rentStartValue.getText().toString());
            rentStartValue.setTag(AppUtils.isoDateFormat.format(now));
            rentEndValue.setTag(AppUtils.isoDateFormat.format(now));
            receiptDateValue.setText(rentStartValue.getText().toString());
            receiptDateValue.setTag(AppUtils.isoDateFormat.format(now));
        } catch (Exception e) {
            // On failure, the error shown carries the "create_form" label.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\ncreate_form\n", e);
        }

        // This runs after the try block, so formBuilt becomes true even when building threw, and
        // showForm will not call buildForm again.
        formBuilt = true;
    }

    /**
     * Builds the form once, then shows it in AppUtils.bodyLayout in place of whatever screen was
     * current.
     */
    public static void showForm() {
        try {
            if (!formBuilt) {
                buildForm();
            }
            // The old screen is removed before the new one is added, and currentScreen is updated
            // in between so that the next screen change removes this one.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = rootLayout;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        } catch (Exception e) {
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\nshow\n", e);
        }
    }

    /**
     * Takes a room index and a rent unit, stores both in the static fields and in ReceiptData,
     * rebuilds the room text, refreshes totals and the end date, and then shows the form. It does
     * not build the form, so showForm must have run first. An index outside the lists throws, and
     * the exception is shown through FormHelper.
     */
    public static void showBrowsedItem(int index, String unit) {
        try {
            roomIndex = index;
            rentUnit = unit;

            // Reads with index here and with roomIndex below. They hold the same value because
            // roomIndex was just set.
            ReceiptData.bookingRoomName = ReceiptData.serviceNames.get(index);
            ReceiptData.bookingRoomFacilities = ReceiptData.serviceFacilities.get(roomIndex);
            ReceiptData.bookingRentUnit = rentUnit;

            // ReceiptData.bookingPrice receives the price for the chosen unit. If the unit is neither
            // "bulan" nor "hari", it keeps its previous value.
            if (ReceiptData.bookingRentUnit.equals("bulan")) {
                // The first test reads ReceiptData.bookingRentUnit and the second reads rentUnit.
                // They match because both were set from unit just above.
                ReceiptData.bookingPrice = ReceiptData.serviceMonthly.get(roomIndex);
            } else if (rentUnit.equals("hari")) {
                ReceiptData.bookingPrice = ReceiptData.serviceDaily.get(roomIndex);
            }

            String displayText = ReceiptData.serviceNames.get(roomIndex) + "\n";
            String facilityText = ReceiptData.serviceFacilities.get(roomIndex);
            // An empty facilities string adds no line, so the price line follows the name
            // directly.
            if (!facilityText.equals("")) {
                displayText = displayText + facilityText + "\n";
            }

            // the price line is padded with spaces to 32 characters
            if (rentUnit.equals("bulan")) {
                // Zeros in the formatted price are replaced with the letter O. Both price prefixes
                // are 15 characters long, so the monthly and daily lines start their amounts in
                // the same column.
                String priceLine = "Sewa Bulanan : " + AppUtils.thousandsFormat.format(ReceiptData.serviceMonthly.get(roomIndex)).replace("0", "O");
                String padding = "";
                // Adds 32 minus the line length in spaces. A 9-character price gives a
                // 24-character line and 8 spaces. A line of 32 or more characters gets none.
                for (int i = 0; i < 32 - priceLine.length(); i++) {
                    padding = padding + " ";
                }
                displayText = displayText + priceLine + padding;
                // The duration label follows the unit, so the same input is read as months or
                // days.
                durationLabel.setText("Durasi ( Bulan )");
            } else if (rentUnit.equals("hari")) {
                String priceLine = "Sewa Harian  : " + AppUtils.thousandsFormat.format(ReceiptData.serviceDaily.get(roomIndex)).replace("0", "O");
                String padding = "";
                for (int i = 0; i < 32 - priceLine.length(); i++) {
                    padding = padding + " ";
                }
                displayText = displayText + priceLine + padding;
                durationLabel.setText("Durasi ( Hari )");
            }

            // An unknown unit leaves out the price line and keeps the previous duration label.
            roomLabel.setText(displayText);

            // With no duration yet, the totals keep their earlier text. The end date is refreshed
            // in every case, so a unit change re-derives it from the start date.
            if (duration != 0) {
                updateTotals();
            }
            updateEndDate();

            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = rootLayout;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        } catch (Exception e) {
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\nshow_after_browse_jasa\n", e);
        }
    }

    /**
     * Recomputes the total, discount and grand total from rentUnit, roomIndex, duration and the
     * ReceiptData discount fields. It writes each result to ReceiptData and to its TextView.
     */
    public static void updateTotals() {
        try {
            // Stays 0 when rentUnit is neither "bulan" nor "hari", which makes the total 0.
            int price = 0;
            if (rentUnit.equals("bulan")) {
                price = ReceiptData.serviceMonthly.get(roomIndex);
            } else if (rentUnit.equals("hari")) {
                price = ReceiptData.serviceDaily.get(roomIndex);
            }

            // amounts are rounded down to whole hundreds
            ReceiptData.bookingTotal = price * duration;
            // Integer division drops the last two digits. For example, 123,456 times 1 gives
            // 123,400.
            ReceiptData.bookingTotal = (ReceiptData.bookingTotal / 100) * 100;
            totalValue.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingTotal));

            // In "perc" mode, bookingDiscountPercent holds the percentage. The discount is worked out
            // from the already rounded total and then floored again below. For example, 10 % of
            // 700,000 gives 70,000.
            if (ReceiptData.bookingDiscountType.equals("perc")) {
                ReceiptData.bookingDiscountAmount = (ReceiptData.bookingTotal * ReceiptData.bookingDiscountPercent) / 100;
                discountLabel.setText("Diskon " + String.valueOf(ReceiptData.bookingDiscountPercent) + " %");
            } else if (ReceiptData.bookingDiscountType.equals("amount")) {
                // In "amount" mode the percentage is cleared and bookingDiscountAmount keeps the
                // value set outside this method. With any other type, both fields keep their
                // previous values.
                ReceiptData.bookingDiscountPercent = 0;
                discountLabel.setText("Diskon ");
            }

            // Each discount path is floored to whole hundreds here. For example, 5 % of 123,400 is
            // 6,170, which becomes 6,100.
            ReceiptData.bookingDiscountAmount = (ReceiptData.bookingDiscountAmount / 100) * 100;
            discountValue.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingDiscountAmount));

            // The discount is taken off the floored total. For example, 700,000 minus 70,000 gives
            // 630,000. There is no lower bound here, so a fixed discount above the total gives a
            // negative grand total.
            ReceiptData.bookingGrandTotal = ReceiptData.bookingTotal - ReceiptData.bookingDiscountAmount;
            grandTotalValue.setText(AppUtils.thousandsFormat.format(ReceiptData.bookingGrandTotal));
        } catch (Exception e) {
            // Any exception, such as an index out of range in the price lists, is shown with its
            // message, and the remaining fields keep whatever was written before the throw.
            AppUtils.showErrorDialog(e.getMessage());
        }
    }

    /**
     * Recomputes the end date from the start date's tag, rentUnit and duration, then copies both
     * tags into ReceiptData. It needs rentStartValue to have a tag, which buildForm sets.
     */
    public static void updateEndDate() {
        Date endDate;
        if (rentUnit.equals("bulan")) {
            try {
                Date startDate = AppUtils.isoDateFormat.parse(rentStartValue.getTag().toString());
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // Months are added first, then one day is taken away. A start on day 15 with
                // duration 1 ends on day 14 of the next month. Calendar's month addition clamps a
                // start on the 31st to the last day of a shorter month before the minus-one step.
                cal.add(Calendar.MONTH, duration);
                cal.add(Calendar.DATE, -1);
                endDate = cal.getTime();
                rentEndValue.setText(AppUtils.dayFormat.format(endDate) + " " + AppUtils.safeSubstring(0, 3, CalendarPanel.monthNames[Integer.parseInt(AppUtils.monthFormat.format(endDate)) - 1]) + " " + AppUtils.yearFormat.format(endDate));
                // If parsing fails, the ParseException is caught and ignored, and the end text and
                // tag keep their previous values.
                rentEndValue.setTag(AppUtils.isoDateFormat.format(endDate));
            } catch (ParseException e) {
            }
        } else if (rentUnit.equals("hari")) {
            try {
                Date startDate = AppUtils.isoDateFormat.parse(rentStartValue.getTag().toString());
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // Counts the start day as day one. A start on day 10 with duration 3 ends on day
                // 12. A duration of 0 gives the day before the start.
                cal.add(Calendar.DATE, duration - 1);
                endDate = cal.getTime();
                rentEndValue.setText(AppUtils.dayFormat.format(endDate) + " " + AppUtils.safeSubstring(0, 3, CalendarPanel.monthNames[Integer.parseInt(AppUtils.monthFormat.format(endDate)) - 1]) + " " + AppUtils.yearFormat.format(endDate));
                rentEndValue.setTag(AppUtils.isoDateFormat.format(endDate));
            } catch (ParseException e) {
            }
        } else {
            // With no known unit, the end date mirrors the start date in both its text and its
            // tag.
            rentEndValue.setText(rentStartValue.getText().toString());
            rentEndValue.setTag(rentStartValue.getTag().toString());
        }

        // Runs after every branch, including a caught ParseException, so ReceiptData receives
        // whatever tags the two views hold at that point.
        ReceiptData.bookingStartDate = rentStartValue.getTag().toString();
        ReceiptData.bookingEndDate = rentEndValue.getTag().toString();
    }
}
