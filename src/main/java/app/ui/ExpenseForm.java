/*
 * Builds the expense entry screen once into a static FrameLayout and later swaps that layout into
 * the app's body area on request. createForm lays out a header, a save icon and a divider, then a
 * scroll area holding four label-and-box rows for date, category, description and amount, stacked
 * by growing topMargin. The date and category boxes are tap targets rather than text inputs. The
 * amount box reformats itself through AmountTextWatcher mode 0, which writes the parsed value to
 * amount. The calendar listener writes the chosen date into dateField and then calls showForm, so
 * createForm must have run before either.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import buku.kost.R;

abstract public class ExpenseForm {

    /**
     * Vertical cursor in scaled pixels, used first for the header and then reset for the rows
     * inside the scroll area.
     */
    public static Integer topMargin;
    public static FrameLayout container;
    public static TextView titleView;
    public static ImageView headerIcon;
    public static TextView dateField, categoryField;
    public static EditText descriptionField, amountField;
    public static GradientDrawable borderDrawable;

    /**
     * Set after the try block, so it becomes true even when building stopped early in the catch.
     */
    public static Boolean created = false;
    /**
     * Last value parsed from amountField by the watcher. It is not reset when the field is
     * emptied.
     */
    public static int amount = 0;

    public static void createForm() {

        try {
            container = new FrameLayout(AppUtils.activity);
            titleView = new TextView(AppUtils.activity);
            headerIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithView(container, headerIcon, titleView);

            headerIcon.setOnClickListener(new ActionClickListener(12));

            // ===== Save Icon =====
            topMargin = AppUtils.scaleToScreen(80);
            // AppUtils.layoutParams, iconView, stripView, labelView and fieldBoxLayout are shared
            // slots, each reassigned right before use. After this method they point at the last
            // views built here.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
            // The icon sits 8 units below the header band, whose top is 80 scaled units down.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin + AppUtils.scaleToScreen(8), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_save));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ActionClickListener(13));
            container.addView(AppUtils.iconView);

            // ===== Garis Lurus =====
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62), AppUtils.scaleToScreen(2));
            // The divider spans the screen width less 62 units, starting 30 units in.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topMargin + AppUtils.scaleToScreen(82), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.stripView);

            // ===== Scroll Area =====
            topMargin += AppUtils.scaleToScreen(96);
            // The scroll area starts at 80 plus 96 units and fills the rest of panelHeight below
            // that offset.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(4), AppUtils.panelHeight - topMargin);
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2), topMargin, AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2));
            AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
            AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.scrollContainer);

            // ===== Wrapper Layout =====
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            // Every row goes into this one FrameLayout, so rows are placed only by their top
            // margins and never push each other down.
            AppUtils.scrollContainer.addView(AppUtils.groupLayout);

            // Positions now count from the top of the scroll content. In design units the rows
            // land at label 20 and box 58, then 145 and 183, then 270 and 308, then 395 and 433,
            // since each next label follows 87 below the previous box's top. Each step goes
            // through scaleToScreen separately, so the scaled sum may differ slightly from scaling
            // the total.
            topMargin = AppUtils.scaleToScreen(20);
            //label
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Tanggal");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            topMargin += AppUtils.scaleToScreen(38);
            borderDrawable = new GradientDrawable();
            // Corner radii and stroke width are raw pixels, not passed through scaleToScreen, and
            // each box gets its own new drawable.
            borderDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            borderDrawable.setStroke(1, Theme.colorDarkGray);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(62));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
            AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.fieldBoxLayout.setBackground(borderDrawable);
            AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

            // A TextView, not an EditText. Its value comes from the calendar flow, which puts the
            // ISO date in the tag and the display form in the text, and a tap on it fires action
            // 14.
            dateField = new TextView(AppUtils.activity);
            dateField.setGravity(Gravity.TOP);
            dateField.setTextColor(Theme.colorBlack);
            dateField.setSingleLine(true);
            dateField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            dateField.setTypeface(AppUtils.regularFont);
            dateField.setPadding(AppUtils.scaleToScreen(18), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(14), AppUtils.scaleToScreen(10));
            dateField.setOnClickListener(new ActionClickListener(14));
            AppUtils.fieldBoxLayout.addView(dateField);

            topMargin += AppUtils.scaleToScreen(87);
            // label
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Beban Usaha");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            topMargin += AppUtils.scaleToScreen(38);
            borderDrawable = new GradientDrawable();
            borderDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            borderDrawable.setStroke(1, Theme.colorDarkGray);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(62));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
            AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.fieldBoxLayout.setBackground(borderDrawable);
            AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

            // Also not typed into; a tap fires action 15.
            categoryField = new TextView(AppUtils.activity);
            categoryField.setGravity(Gravity.TOP);
            categoryField.setTextColor(Theme.colorBlack);
            categoryField.setSingleLine(true);
            categoryField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            categoryField.setTypeface(AppUtils.regularFont);
            categoryField.setPadding(AppUtils.scaleToScreen(18), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(14), AppUtils.scaleToScreen(10));
            categoryField.setOnClickListener(new ActionClickListener(15));
            AppUtils.fieldBoxLayout.addView(categoryField);

            topMargin += AppUtils.scaleToScreen(87);
            //label
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rincian");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            topMargin += AppUtils.scaleToScreen(38);
            borderDrawable = new GradientDrawable();
            borderDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            borderDrawable.setStroke(1, Theme.colorDarkGray);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(62));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
            AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.fieldBoxLayout.setBackground(borderDrawable);
            AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

            descriptionField = new EditText(AppUtils.activity);
            descriptionField.setGravity(Gravity.TOP);
            descriptionField.setSingleLine();
            descriptionField.setTextColor(Theme.colorBlack);
            descriptionField.setBackground(null);
            descriptionField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            descriptionField.setTypeface(AppUtils.regularFont);
            // Holds up to 60 characters on a single line.
            descriptionField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            descriptionField.setPadding(AppUtils.scaleToScreen(18), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(14), AppUtils.scaleToScreen(10));
            AppUtils.fieldBoxLayout.addView(descriptionField);


            topMargin += AppUtils.scaleToScreen(87);
            // Label
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth / 2 - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Biaya");
            AppUtils.labelView.setTextColor(Theme.colorDarkGray);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(AppUtils.labelView);

            topMargin += AppUtils.scaleToScreen(38);
            // Border
            borderDrawable = new GradientDrawable();
            borderDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            borderDrawable.setStroke(1, Theme.colorDarkGray);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(260), AppUtils.scaleToScreen(62));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topMargin, 0, 0);
            AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
            AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.fieldBoxLayout.setBackground(borderDrawable);
            AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

            amountField = new EditText(AppUtils.activity);
            amountField.setGravity(Gravity.TOP);
            amountField.setTextColor(Theme.colorBlack);
            amountField.setBackground(null);
            amountField.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            amountField.setTypeface(AppUtils.regularFont);
            // The 16-character limit applies to the reformatted text, including the currency
            // prefix and separators, not only to the digits.
            amountField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            // The decimal flag lets the keyboard offer a separator, which the watcher strips
            // before parsing, so the stored amount is a whole number.
            amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Mode 0 makes the watcher write the parsed value to ExpenseForm.amount, capped at
            // 90000000.
            amountField.addTextChangedListener(new AmountTextWatcher(amountField, 0));
            AppUtils.fieldBoxLayout.addView(amountField);

        } catch (Exception e) {
            // On any exception, the partly built container and a step label go to
            // FormHelper.showFormError, and createForm does not rethrow.
            FormHelper.showFormError(container, new StringBuilder(), "\ncreate_form\n", e);
        }

        created = true;
    }

    public static void showForm() {
        // Replaces whatever screen bodyLayout holds with this form's container and records it as
        // currentScreen. The container is assigned only in createForm.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = container;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
    }
}
