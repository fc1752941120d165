/*
 * Builds and shows a receipt settings screen where the user edits five header lines and five
 * footer lines above a preview image. buildForm creates the views and keeps them in static fields.
 * It wires the icons to ReceiptClickHandler and the text fields to FocusTouchListener, each with a
 * numeric code. fillEditDetail builds the form on first use, swaps it into bodyLayout as
 * currentScreen, loads the stored header and footer text and the receipt image, and then calls
 * focusLabel. focusLabel recolours captions and underlines so that only the named row looks
 * active. Every method here touches the views, so buildForm must have run before focusLabel or the
 * field loading can work.
 */
package app.ui;

import static app.ui.Theme.colorBlack;
import static app.ui.Theme.colorDarkGray;
import static app.ui.Theme.colorGray;
import static app.ui.Theme.colorIndigo;
import static app.ui.Theme.colorWhite;
import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.buildTitleRowWithClose;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.iconView;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.groupLayout;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.printFooter1;
import static app.ui.AppUtils.printFooter2;
import static app.ui.AppUtils.printFooter3;
import static app.ui.AppUtils.printFooter4;
import static app.ui.AppUtils.printFooter5;
import static app.ui.AppUtils.printHeader1;
import static app.ui.AppUtils.printHeader2;
import static app.ui.AppUtils.printHeader3;
import static app.ui.AppUtils.printHeader4;
import static app.ui.AppUtils.printHeader5;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.textSizeSp;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;
import buku.kost.R;

/**
 * Declared abstract and holding only static members, so it is never instantiated. One set of views
 * and state serves every caller, and each buildForm run overwrites the fields with new views.
 */
public abstract class ReceiptSettingsForm {

    /**
     * Set by buildForm once its try/catch ends, and checked by fillEditDetail so that views are
     * built only while it is false. It is a boxed Boolean starting at false, so the negation in
     * fillEditDetail unboxes it.
     */
    public static Boolean initialized = false;
    public static int rotation = 0;
    /**
     * Root of the whole screen. buildForm adds the title row, toolbar icons, divider, scroll area
     * and logo frame to it, and fillEditDetail attaches it to bodyLayout. It is also the view
     * handed to FormHelper.showFormError whenever a method here throws.
     */
    public static FrameLayout rootLayout;

    public static ImageView headerIcon;
    /**
     * Running vertical position in scaled pixels. The toolbar row and divider are placed relative
     * to it, then buildForm moves it down past them so the scroll area starts below.
     */
    public static int topOffset;
    /**
     * Holds contentLayout as its single child; a ScrollView accepts only one direct child, so
     * every scrolling row goes into contentLayout instead.
     */
    public static ScrollView scrollArea;
    public static LinearLayout contentLayout;
    /**
     * Shows the receipt bitmap at the top of the scrolling content. fillEditDetail sets it only
     * when ReceiptData holds an image.
     */
    public static ImageView previewImage;

    /**
     * Editable header lines, top to bottom; fillEditDetail fills them from printHeader1 through
     * printHeader5.
     */
    public static EditText topField1;
    public static EditText topField2;
    public static EditText topField3;
    public static EditText topField4;
    public static EditText topField5;

    /**
     * Editable footer lines, top to bottom; fillEditDetail fills them from printFooter1 through
     * printFooter5.
     */
    public static EditText bottomField1;
    public static EditText bottomField2;
    public static EditText bottomField3;
    public static EditText bottomField4;
    public static EditText bottomField5;

    /**
     * Captions over the header fields, showing "Atas 1" to "Atas 5"; focusLabel identifies the
     * header rows by these same strings.
     */
    public static TextView topLabel1;
    public static TextView topLabel2;
    public static TextView topLabel3;
    public static TextView topLabel4;
    public static TextView topLabel5;

    public static TextView bottomLabel1;
    public static TextView bottomLabel2;
    public static TextView bottomLabel3;
    public static TextView bottomLabel4;
    public static TextView bottomLabel5;

    /**
     * Underlines, one per header field, drawn in place of the EditText background; focusLabel
     * colours the active one indigo and resets the rest to gray.
     */
    public static View topLine1;
    public static View topLine2;
    public static View topLine3;
    public static View topLine4;
    public static View topLine5;

    public static View bottomLine1;
    public static View bottomLine2;
    public static View bottomLine3;
    public static View bottomLine4;
    public static View bottomLine5;

    /**
     * White box holding logoImage. Its 255 by 255 size is not passed through scaleToScreen, so it
     * stays that many raw pixels on every screen.
     */
    public static FrameLayout logoFrame;
    public static ImageView logoImage;
    /**
     * fillEditDetail assigns sourceImage and printImage the same Bitmap reference as
     * ReceiptData.receiptImage, so both refer to one object rather than two copies.
     */
    public static Bitmap sourceImage;
    public static Bitmap printImage;

    /**
     * Creates every view of the screen and stores it in the static fields, in stacking order. The
     * title row, two toolbar icons and a divider come first. Then a scroll area holds the preview
     * image, a row of three icons, five header rows, five footer rows and a blank spacer. The logo
     * frame is added last to rootLayout. Any exception stops building at the view that failed and
     * is reported through FormHelper.showFormError; views created before that point stay in their
     * fields.
     */
    public static void buildForm() {
        try {
            // Children of this FrameLayout are placed by left and top margins, so each later view
            // sets its own absolute offset instead of following the previous one.
            rootLayout = new FrameLayout(activity);

            headerIcon = new ImageView(activity);
            // headerIcon is handed to the shared title-row builder along with the title text, and
            // only afterwards gets its own click code, 18.
            buildTitleRowWithClose(rootLayout, headerIcon, "Pengaturan Struk");

            headerIcon.setOnClickListener(new ReceiptClickHandler(18));

            // The toolbar row starts 80 scaled pixels from the top of rootLayout; its icons sit 8
            // below this and the divider 82 below.
            topOffset = scaleToScreen(80);

            // layoutParams and iconView are AppUtils fields reused as scratch variables. Each
            // block assigns fresh params and a fresh ImageView, then adds that view, so the view
            // stays attached after the field moves on to the next one.
            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(66), scaleToScreen(66));
            layoutParams.setMargins(scaleToScreen(40), topOffset + scaleToScreen(8), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_save));
            iconView.setLayoutParams(layoutParams);
            // Each clickable icon gets a ReceiptClickHandler with a distinct code, here 19 and 20
            // for the two toolbar icons.
            iconView.setOnClickListener(new ReceiptClickHandler(19));
            rootLayout.addView(iconView);

            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(66), scaleToScreen(66));
            // The second toolbar icon sits to the right of the first: in unscaled units 40 + 66
            // wide + 20 gap = 126.
            layoutParams.setMargins(scaleToScreen(126), topOffset + scaleToScreen(8), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_bill_preview));
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ReceiptClickHandler(20));
            rootLayout.addView(iconView);

            // The divider spans screenWidth - 62. Starting 30 in, it ends 32 short of the right
            // edge. It sits 82 below topOffset, under the 66-high icons, which end at 8 + 66 = 74.
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(62), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(30), topOffset + scaleToScreen(82), 0, 0);
            stripView = new View(activity);
            stripView.setBackgroundColor(colorGray);
            stripView.setLayoutParams(layoutParams);
            rootLayout.addView(stripView);

            // topOffset moves 96 further down, past the divider. With a scale that returns its
            // input, topOffset becomes 80 + 96 = 176. The scroll area then starts at 178 and is
            // panelHeight - 181 tall, so it ends at panelHeight - 3, with 2 of margin on each side
            // horizontally.
            topOffset = topOffset + scaleToScreen(96);
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(4),
                    panelHeight - (topOffset + scaleToScreen(5)));
            layoutParams.setMargins(scaleToScreen(2), topOffset + scaleToScreen(2),
                    scaleToScreen(2), scaleToScreen(2));
            scrollArea = new ScrollView(activity);
            scrollArea.setLayoutParams(layoutParams);
            rootLayout.addView(scrollArea);

            // A vertical LinearLayout stacks the scrolling rows in the order they are added:
            // preview, action icons, ten field rows, then the spacer.
            contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollArea.addView(contentLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(260), scaleToScreen(260));
            // Centres the preview by setting the left margin to half the screen minus half the
            // image. For screenWidth 1080 and a scaled size of 260, the margin is 540 - 130 = 410.
            layoutParams.setMargins((screenWidth / 2) - (scaleToScreen(260) / 2), 0, 0, 0);
            previewImage = new ImageView(activity);
            previewImage.setLayoutParams(layoutParams);
            contentLayout.addView(previewImage);

            // The three action icons get their own row, which is a FrameLayout so they can be
            // placed by margin. groupLayout is reassigned for each later row, so after this
            // method it points only at the last row.
            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(80));
            // The action row is 80 tall, with 20 above and 10 below to separate it from the
            // preview and the first field row.
            layoutParams.setMargins(0, scaleToScreen(20), 0, scaleToScreen(10));
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(70), scaleToScreen(70));
            // The icons are centred on the quarter points of the width, each shifted left by half
            // its size. For screenWidth 1080 and unscaled sizes, the first left edge is 270 - 35 =
            // 235 and the second is 540 - 35 = 505.
            layoutParams.setMargins((screenWidth / 4) - (scaleToScreen(70) / 2), scaleToScreen(4), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_folder));
            iconView.setLayoutParams(layoutParams);
            // Codes 21, 22 and 23 go to the three action icons from left to right.
            iconView.setOnClickListener(new ReceiptClickHandler(21));
            groupLayout.addView(iconView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(70), scaleToScreen(70));
            layoutParams.setMargins(
                    (screenWidth / 4) + (screenWidth / 4) - (scaleToScreen(70) / 2),
                    scaleToScreen(4), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_rotate));
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ReceiptClickHandler(22));
            groupLayout.addView(iconView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(75), scaleToScreen(75));
            // The third icon is 75 across and sits 2 from the row top instead of 4. Its left edge
            // is three quarters of the width minus half of scaled 74, so for width 1080 it is 810
            // - 37 = 773.
            layoutParams.setMargins(
                    (screenWidth / 4) + (screenWidth / 4) + (screenWidth / 4) - (scaleToScreen(74) / 2),
                    scaleToScreen(2), 0, 0);
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_cancel));
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ReceiptClickHandler(23));
            groupLayout.addView(iconView);

            // Each field row is its own 98-high FrameLayout holding a caption, an EditText and an
            // underline, placed by margins inside the row. The rows stack through contentLayout,
            // so their order here is their order on screen.
            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(150), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            topLabel1 = new TextView(activity);
            topLabel1.setLayoutParams(layoutParams);
            topLabel1.setText("Atas 1");
            topLabel1.setTextColor(colorDarkGray);
            topLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            topLabel1.setTypeface(regularFont);
            groupLayout.addView(topLabel1);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            // The field starts 12 below the row top, overlapping the lower part of the 30-high
            // caption. It runs 76 high to 88, inside the 98 row.
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            topField1 = new EditText(activity);
            topField1.setLayoutParams(layoutParams);
            topField1.setTextColor(colorBlack);
            topField1.setSingleLine(true);
            // Dropping the default background drawable removes the platform underline, so topLine1
            // is the only line under the text; setPadding below sets the text inset explicitly.
            topField1.setBackground(null);
            topField1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            topField1.setTypeface(regularFont);
            // LengthFilter caps the field at 32 characters. TextView also applies filters in
            // setText, so a stored header longer than 32 shows cut when fillEditDetail loads it.
            topField1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            topField1.setPadding(scaleToScreen(10), 0, 0, 0);
            // FocusTouchListener gets a per-field code. Header rows 1 to 3 use 17, 18 and 19,
            // header rows 4 and 5 use 10 and 11, and footer rows 1 to 5 use 12 to 16, so the codes
            // do not follow row order.
            topField1.setOnTouchListener(new FocusTouchListener(17));
            groupLayout.addView(topField1);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            // The underline sits at 12 + 60 = 72, inside the field's 12 to 88 span. It is added
            // after the field, so it draws over the lower part of the EditText box.
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            topLine1 = new View(activity);
            topLine1.setBackgroundColor(colorGray);
            topLine1.setLayoutParams(layoutParams);
            groupLayout.addView(topLine1);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            topLabel2 = new TextView(activity);
            topLabel2.setLayoutParams(layoutParams);
            topLabel2.setText("Atas 2");
            topLabel2.setTextColor(colorDarkGray);
            topLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            topLabel2.setTypeface(regularFont);
            groupLayout.addView(topLabel2);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            topField2 = new EditText(activity);
            topField2.setLayoutParams(layoutParams);
            topField2.setTextColor(colorBlack);
            topField2.setSingleLine(true);
            topField2.setBackground(null);
            topField2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            topField2.setTypeface(regularFont);
            topField2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            topField2.setPadding(scaleToScreen(10), 0, 0, 0);
            topField2.setOnTouchListener(new FocusTouchListener(18));
            groupLayout.addView(topField2);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            topLine2 = new View(activity);
            topLine2.setBackgroundColor(colorGray);
            topLine2.setLayoutParams(layoutParams);
            groupLayout.addView(topLine2);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            topLabel3 = new TextView(activity);
            topLabel3.setLayoutParams(layoutParams);
            topLabel3.setText("Atas 3");
            topLabel3.setTextColor(colorDarkGray);
            topLabel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            topLabel3.setTypeface(regularFont);
            groupLayout.addView(topLabel3);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            topField3 = new EditText(activity);
            topField3.setLayoutParams(layoutParams);
            topField3.setTextColor(colorBlack);
            topField3.setSingleLine(true);
            topField3.setBackground(null);
            topField3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            topField3.setTypeface(regularFont);
            topField3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            topField3.setPadding(scaleToScreen(10), 0, 0, 0);
            topField3.setOnTouchListener(new FocusTouchListener(19));
            groupLayout.addView(topField3);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            topLine3 = new View(activity);
            topLine3.setBackgroundColor(colorGray);
            topLine3.setLayoutParams(layoutParams);
            groupLayout.addView(topLine3);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            topLabel4 = new TextView(activity);
            topLabel4.setLayoutParams(layoutParams);
            topLabel4.setText("Atas 4");
            topLabel4.setTextColor(colorDarkGray);
            topLabel4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            topLabel4.setTypeface(regularFont);
            groupLayout.addView(topLabel4);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            topField4 = new EditText(activity);
            topField4.setLayoutParams(layoutParams);
            topField4.setTextColor(colorBlack);
            topField4.setSingleLine(true);
            topField4.setBackground(null);
            topField4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            topField4.setTypeface(regularFont);
            topField4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            topField4.setPadding(scaleToScreen(10), 0, 0, 0);
            // Code 10 here follows 19 on the row above; when adding or reordering rows, copy the
            // codes by field rather than by position.
            topField4.setOnTouchListener(new FocusTouchListener(10));
            groupLayout.addView(topField4);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            topLine4 = new View(activity);
            topLine4.setBackgroundColor(colorGray);
            topLine4.setLayoutParams(layoutParams);
            groupLayout.addView(topLine4);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            topLabel5 = new TextView(activity);
            topLabel5.setLayoutParams(layoutParams);
            topLabel5.setText("Atas 5");
            topLabel5.setTextColor(colorDarkGray);
            topLabel5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            topLabel5.setTypeface(regularFont);
            groupLayout.addView(topLabel5);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            topField5 = new EditText(activity);
            topField5.setLayoutParams(layoutParams);
            topField5.setTextColor(colorBlack);
            topField5.setSingleLine(true);
            topField5.setBackground(null);
            topField5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            topField5.setTypeface(regularFont);
            topField5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            topField5.setPadding(scaleToScreen(10), 0, 0, 0);
            topField5.setOnTouchListener(new FocusTouchListener(11));
            groupLayout.addView(topField5);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            topLine5 = new View(activity);
            topLine5.setBackgroundColor(colorGray);
            topLine5.setLayoutParams(layoutParams);
            groupLayout.addView(topLine5);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            // Footer rows repeat the header row layout exactly, with captions "Bawah 1" to "Bawah
            // 5"; the first again uses the wider screenWidth - 150 caption.
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(150), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            bottomLabel1 = new TextView(activity);
            bottomLabel1.setLayoutParams(layoutParams);
            bottomLabel1.setText("Bawah 1");
            bottomLabel1.setTextColor(colorDarkGray);
            bottomLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            bottomLabel1.setTypeface(regularFont);
            groupLayout.addView(bottomLabel1);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            bottomField1 = new EditText(activity);
            bottomField1.setLayoutParams(layoutParams);
            bottomField1.setTextColor(colorBlack);
            bottomField1.setSingleLine(true);
            bottomField1.setBackground(null);
            bottomField1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            bottomField1.setTypeface(regularFont);
            bottomField1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            bottomField1.setPadding(scaleToScreen(10), 0, 0, 0);
            bottomField1.setOnTouchListener(new FocusTouchListener(12));
            groupLayout.addView(bottomField1);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            bottomLine1 = new View(activity);
            bottomLine1.setBackgroundColor(colorGray);
            bottomLine1.setLayoutParams(layoutParams);
            groupLayout.addView(bottomLine1);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            bottomLabel2 = new TextView(activity);
            bottomLabel2.setLayoutParams(layoutParams);
            bottomLabel2.setText("Bawah 2");
            bottomLabel2.setTextColor(colorDarkGray);
            bottomLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            bottomLabel2.setTypeface(regularFont);
            groupLayout.addView(bottomLabel2);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            bottomField2 = new EditText(activity);
            bottomField2.setLayoutParams(layoutParams);
            bottomField2.setTextColor(colorBlack);
            bottomField2.setSingleLine(true);
            bottomField2.setBackground(null);
            bottomField2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            bottomField2.setTypeface(regularFont);
            bottomField2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            bottomField2.setPadding(scaleToScreen(10), 0, 0, 0);
            bottomField2.setOnTouchListener(new FocusTouchListener(13));
            groupLayout.addView(bottomField2);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            bottomLine2 = new View(activity);
            bottomLine2.setBackgroundColor(colorGray);
            bottomLine2.setLayoutParams(layoutParams);
            groupLayout.addView(bottomLine2);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            bottomLabel3 = new TextView(activity);
            bottomLabel3.setLayoutParams(layoutParams);
            bottomLabel3.setText("Bawah 3");
            bottomLabel3.setTextColor(colorDarkGray);
            bottomLabel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            bottomLabel3.setTypeface(regularFont);
            groupLayout.addView(bottomLabel3);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            bottomField3 = new EditText(activity);
            bottomField3.setLayoutParams(layoutParams);
            bottomField3.setTextColor(colorBlack);
            bottomField3.setSingleLine(true);
            bottomField3.setBackground(null);
            bottomField3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            bottomField3.setTypeface(regularFont);
            bottomField3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            bottomField3.setPadding(scaleToScreen(10), 0, 0, 0);
            bottomField3.setOnTouchListener(new FocusTouchListener(14));
            groupLayout.addView(bottomField3);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            bottomLine3 = new View(activity);
            bottomLine3.setBackgroundColor(colorGray);
            bottomLine3.setLayoutParams(layoutParams);
            groupLayout.addView(bottomLine3);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            bottomLabel4 = new TextView(activity);
            bottomLabel4.setLayoutParams(layoutParams);
            bottomLabel4.setText("Bawah 4");
            bottomLabel4.setTextColor(colorDarkGray);
            bottomLabel4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            bottomLabel4.setTypeface(regularFont);
            groupLayout.addView(bottomLabel4);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            bottomField4 = new EditText(activity);
            bottomField4.setLayoutParams(layoutParams);
            bottomField4.setTextColor(colorBlack);
            bottomField4.setSingleLine(true);
            bottomField4.setBackground(null);
            bottomField4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            bottomField4.setTypeface(regularFont);
            bottomField4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            bottomField4.setPadding(scaleToScreen(10), 0, 0, 0);
            bottomField4.setOnTouchListener(new FocusTouchListener(15));
            groupLayout.addView(bottomField4);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            bottomLine4 = new View(activity);
            bottomLine4.setBackgroundColor(colorGray);
            bottomLine4.setLayoutParams(layoutParams);
            groupLayout.addView(bottomLine4);

            layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(98));
            layoutParams.setMargins(0, 0, 0, 0);
            groupLayout = new FrameLayout(activity);
            groupLayout.setLayoutParams(layoutParams);
            contentLayout.addView(groupLayout);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(250), scaleToScreen(30));
            layoutParams.setMargins(scaleToScreen(40), 0, 0, 0);
            bottomLabel5 = new TextView(activity);
            bottomLabel5.setLayoutParams(layoutParams);
            bottomLabel5.setText("Bawah 5");
            bottomLabel5.setTextColor(colorDarkGray);
            bottomLabel5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            bottomLabel5.setTypeface(regularFont);
            groupLayout.addView(bottomLabel5);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(76));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12), 0, 0);
            bottomField5 = new EditText(activity);
            bottomField5.setLayoutParams(layoutParams);
            bottomField5.setTextColor(colorBlack);
            bottomField5.setSingleLine(true);
            bottomField5.setBackground(null);
            bottomField5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            bottomField5.setTypeface(regularFont);
            bottomField5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            bottomField5.setPadding(scaleToScreen(10), 0, 0, 0);
            bottomField5.setOnTouchListener(new FocusTouchListener(16));
            groupLayout.addView(bottomField5);

            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth - scaleToScreen(80), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(40), scaleToScreen(12) + scaleToScreen(60), 0, 0);
            bottomLine5 = new View(activity);
            bottomLine5.setBackgroundColor(colorGray);
            bottomLine5.setLayoutParams(layoutParams);
            groupLayout.addView(bottomLine5);

            // A blank 10 by 500 TextView at the end of contentLayout adds scaled 500 of empty
            // height. This lets the last footer row scroll well above the bottom of the scroll
            // area instead of stopping at it.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(10), scaleToScreen(500));
            layoutParams.setMargins(0, 0, 0, 0);
            labelView = new TextView(activity);
            labelView.setTypeface(Typeface.DEFAULT);
            labelView.setText(" ");
            labelView.setLayoutParams(layoutParams);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The typeface is set twice; regularFont, set last, is the one kept.
            labelView.setTypeface(regularFont);
            contentLayout.addView(labelView);

            // A top margin of panelHeight plus scaled 150 places the frame below the scroll area's
            // bottom edge, about panelHeight - 3, so it is laid out outside the region the scroll
            // area covers.
            layoutParams = new FrameLayout.LayoutParams(255, 255);
            layoutParams.setMargins(0, panelHeight + scaleToScreen(150), 0, 0);
            logoFrame = new FrameLayout(activity);
            logoFrame.setLayoutParams(layoutParams);
            logoFrame.setBackgroundColor(colorWhite);
            logoImage = new ImageView(activity);
            // FIT_XY stretches any bitmap set later to exactly fill the 255 by 255 frame, ignoring
            // its aspect ratio.
            logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            logoFrame.addView(logoImage);
            rootLayout.addView(logoFrame);
        } catch (Exception error) {
            // An empty StringBuilder and the step tag are passed with the exception. Building
            // stops at the failing view, and the views created before it keep their fields.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\ncreate_form\n", error);
        }
        // Runs after the catch, so it becomes true whether building completed or stopped early;
        // fillEditDetail then does not call buildForm again.
        initialized = true;
    }

    /**
     * Highlights one field row by name. All five header captions and underlines are reset to dark
     * gray and gray, and the header whose caption string equals fieldName turns indigo. The footer
     * set is then reset and matched the same way. The names are distinct, so at most one row ends
     * highlighted, and an unmatched name leaves every row plain. A null fieldName throws at the
     * first equals, after the header reset but before the footer reset; the catch reports it and
     * footer colours stay as they were.
     */
    public static void focusLabel(String fieldName) {
        try {
            topLine1.setBackgroundColor(colorGray);
            topLine2.setBackgroundColor(colorGray);
            topLine3.setBackgroundColor(colorGray);
            topLine4.setBackgroundColor(colorGray);
            topLine5.setBackgroundColor(colorGray);
            topLabel1.setTextColor(colorDarkGray);
            topLabel2.setTextColor(colorDarkGray);
            topLabel3.setTextColor(colorDarkGray);
            topLabel4.setTextColor(colorDarkGray);
            topLabel5.setTextColor(colorDarkGray);

            // Matching uses equals, so it is exact and case-sensitive: "atas 1" or "Atas 1 " with
            // a trailing space matches nothing.
            if (fieldName.equals("Atas 1")) {
                topLabel1.setTextColor(colorIndigo);
                topLine1.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Atas 2")) {
                topLabel2.setTextColor(colorIndigo);
                topLine2.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Atas 3")) {
                topLabel3.setTextColor(colorIndigo);
                topLine3.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Atas 4")) {
                topLabel4.setTextColor(colorIndigo);
                topLine4.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Atas 5")) {
                topLabel5.setTextColor(colorIndigo);
                topLine5.setBackgroundColor(colorIndigo);
            }

            // The footer reset comes after the header match, so an exception in the header half
            // leaves footer colours from the previous call.
            bottomLine2.setBackgroundColor(colorGray);
            bottomLine3.setBackgroundColor(colorGray);
            bottomLine4.setBackgroundColor(colorGray);
            bottomLine5.setBackgroundColor(colorGray);
            bottomLine1.setBackgroundColor(colorGray);
            bottomLabel1.setTextColor(colorDarkGray);
            bottomLabel2.setTextColor(colorDarkGray);
            bottomLabel3.setTextColor(colorDarkGray);
            bottomLabel4.setTextColor(colorDarkGray);
            bottomLabel5.setTextColor(colorDarkGray);

            // For example, focusLabel("Bawah 3") resets all header rows, matches no header name,
            // resets all footer rows, then colours bottomLabel3 and bottomLine3 indigo.
            if (fieldName.equals("Bawah 1")) {
                bottomLabel1.setTextColor(colorIndigo);
                bottomLine1.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Bawah 2")) {
                bottomLabel2.setTextColor(colorIndigo);
                bottomLine2.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Bawah 3")) {
                bottomLabel3.setTextColor(colorIndigo);
                bottomLine3.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Bawah 4")) {
                bottomLabel4.setTextColor(colorIndigo);
                bottomLine4.setBackgroundColor(colorIndigo);
            } else if (fieldName.equals("Bawah 5")) {
                bottomLabel5.setTextColor(colorIndigo);
                bottomLine5.setBackgroundColor(colorIndigo);
            }
        } catch (Exception error) {
            // The tag names this step in the error shown on rootLayout.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\nfocus_on\n", error);
        }
    }

    /**
     * Opens the form. It builds the views on first use, puts rootLayout on screen as
     * currentScreen, and fills the ten fields from the stored header and footer strings. It then
     * loads the preview from ReceiptData and highlights the first header row. Each call reloads
     * the fields, so any text typed since the last call is replaced by the stored values.
     */
    public static void fillEditDetail() {
        if (!initialized) {
            // Views are built only while initialized is false; later calls reuse the same view
            // objects and their listeners.
            buildForm();
        }
        // Whatever was shown before is removed, and rootLayout becomes currentScreen. Removing
        // the container before reassigning it keeps the old view from staying attached beside the
        // new one.
        bodyLayout.removeView(currentScreen);
        currentScreen = rootLayout;
        // The screen swap runs outside the try block, so an exception here reaches the caller
        // instead of FormHelper.showFormError.
        bodyLayout.addView(currentScreen);

        try {
            // Header fields take printHeader1 to printHeader5 and footer fields take printFooter1
            // to printFooter5, in order; the 32-character filter on each field applies to these
            // values too.
            topField1.setText(printHeader1);
            topField2.setText(printHeader2);
            topField3.setText(printHeader3);
            topField4.setText(printHeader4);
            topField5.setText(printHeader5);
            bottomField1.setText(printFooter1);
            bottomField2.setText(printFooter2);
            bottomField3.setText(printFooter3);
            bottomField4.setText(printFooter4);
            bottomField5.setText(printFooter5);
            // Reads the image once into a local, so the null check and the three uses below all
            // see the same Bitmap.
            Bitmap receiptImage = ReceiptData.receiptImage;
            // When no receipt image is stored, sourceImage, printImage and the preview keep
            // whatever they held from an earlier call.
            if (receiptImage != null) {
                // sourceImage, printImage and the preview now share one Bitmap object, so a change
                // made to its pixels through one reference is visible through the others.
                sourceImage = receiptImage;
                printImage = receiptImage;
                previewImage.setImageBitmap(receiptImage);
            }
        } catch (Exception error) {
            // If filling fails partway, the fields set before the failure keep their new text and
            // the rest keep their old text; focusLabel below still runs.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\nstate_edit_detail_fill\n", error);
        }
        // Runs after the catch, so the first header row is highlighted each time the screen opens,
        // even when filling failed.
        focusLabel("Atas 1");
    }
}
