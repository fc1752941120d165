/*
 * Builds a form with name, facilities, monthly price, daily price and notes fields as a tree of
 * Android views, and recolors those fields as focus moves. createForm must run first. It fills the
 * static view fields and places each view in a FrameLayout by absolute top margins taken from a
 * running cursorY. It hands click, touch and text-change events to ClickHandler,
 * FocusTouchListener and AmountTextWatcher instances keyed by small integers. focusOn then reads
 * the same static fields to grey every label and underline and highlight the one whose label text
 * it is given, while scratch views and params are shared through AppUtils fields that each build
 * overwrites.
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

/**
 * Abstract and used only through static members, so all form state lives in these statics: there
 * is one live form at a time, and another createForm call replaces every reference held here.
 */
public abstract class RoomForm3 {

    // ── State ────────────────────────────────────────────────────────────
    public static FrameLayout container        = null;  // Root content container
    public static TextView headerText          = null;  // Title text of the header row
    public static ImageView headerIcon         = null;  // Header icon
    /**
     * Boxed Boolean rather than boolean; it is assigned after the try/catch, so it becomes true
     * even when construction stopped partway on an exception.
     */
    public static Boolean created              = false; // Set once createForm has run
    public static int cursorY                 = 0;     // Vertical layout position

    public static int monthlyPrice   = 0;
    public static int dailyPrice = 0;

    // ── Room name section ─────────────────────────────────────────────────
    public static TextView  nameLabel     = null; // "Nama Kamar" label above the input
    public static EditText  nameInput     = null; // Room name text field
    public static View      nameUnderline = null; // Colored line under nameInput (changes on focus)

    // ── Facilities section ────────────────────────────────────────────────
    public static TextView facilitiesLabel     = null; // "Fasilitas Kamar" label
    public static EditText facilitiesInput     = null; // Facilities text field
    public static View     facilitiesUnderline = null; // Colored line under facilitiesInput

    // ── Price section ─────────────────────────────────────────────────────
    public static TextView monthlyLabel      = null; // "Biaya sewa bulanan" label
    public static EditText monthlyPriceInput = null; // Monthly rent amount input
    public static View     monthlyUnderline  = null; // Underline under monthlyPriceInput

    public static TextView dailyLabel      = null; // "Biaya sewa harian" label
    public static EditText dailyPriceInput = null; // Daily rent amount input
    public static View     dailyUnderline  = null; // Underline under dailyPriceInput

    // ── Notes section ─────────────────────────────────────────────────────
    public static TextView notesLabel = null; // "Catatan" label
    public static EditText notesInput = null; // Multi-line notes input


    /**
     * Creates every view top to bottom, advancing cursorY after each section so later views sit
     * below earlier ones; moving or resizing one section means shifting every cursorY step after
     * it.
     */
    public static void createForm() {
        
        try {            

            container = new FrameLayout(AppUtils.activity);
            headerText = new TextView(AppUtils.activity);
            headerIcon = new ImageView(AppUtils.activity);
            // The header icon and text are created empty and handed to buildTitleRowWithView
            // together with the container; the icon's click listener is attached only after that
            // call returns.
            AppUtils.buildTitleRowWithView(container, headerIcon, headerText);
            // The integers 20 here and 21 on the save icon are the only thing distinguishing the
            // two ClickHandler instances.
            headerIcon.setOnClickListener(new ClickHandler(20));
            

            // header save icon   
            cursorY = AppUtils.scaleToScreen(80);
            // A fresh LayoutParams is allocated for every view before being stored in the shared
            // AppUtils.layoutParams field; a view keeps the params object it was given, so reusing
            // one object and calling setMargins again would move earlier views too.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
            // Counting in units passed to scaleToScreen, the icon's top is 80 + 8 = 88, just under
            // the title row that occupies the first 80.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY + AppUtils.scaleToScreen(8), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_save));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(21));
            container.addView(AppUtils.iconView);

            // Header separator line
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62), AppUtils.scaleToScreen(2));
            // Width screenWidth minus 62 with a left margin of 30 leaves roughly 32 units on the
            // right, so the line is centred; its top is 80 + 82 = 162.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), cursorY + AppUtils.scaleToScreen(82), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.stripView);
            // cursorY becomes 80 + 96 = 176, the top of the scroll area, about 14 units below the
            // separator line.
            cursorY = cursorY + AppUtils.scaleToScreen(96);

            // Scroll container
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(4), AppUtils.panelHeight - cursorY);
            // The height computed just above is panelHeight minus cursorY, so the scroll area
            // fills the rest of the panel below the header; the 2-unit margins inset it from the
            // edges.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2), cursorY, AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2));
            AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
            AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.scrollContainer);
            // ScrollView takes a single direct child, so every field goes into this one
            // FrameLayout; when its content is taller than the scroll area, it scrolls.
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.scrollContainer.addView(AppUtils.groupLayout);
            // From here on cursorY is measured inside groupLayout, not the root container, so it
            // restarts near the top of the scrolled content.
            cursorY = AppUtils.scaleToScreen(20);

            // -- 1. Nama Kamar ----
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            nameLabel = new TextView(AppUtils.activity);
            nameLabel.setLayoutParams(AppUtils.layoutParams);
            nameLabel.setText("Nama Kamar");
            nameLabel.setTextColor(Theme.colorDarkGray);
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            nameLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(nameLabel);
            
            // The input starts 17 below its label's top although the label is 33 tall, so the
            // 76-tall EditText overlaps the label's lower part; its underline at +62 falls inside
            // the input's box.
            cursorY = cursorY + AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            nameInput = new EditText(AppUtils.activity);
            nameInput.setLayoutParams(AppUtils.layoutParams);
            nameInput.setTextColor(Theme.colorBlack);
            nameInput.setSingleLine(true);
            // Removing the default EditText background drops its built-in underline, leaving the
            // separate underline view as the only line under the text.
            nameInput.setBackground(null);
            nameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            nameInput.setTypeface(AppUtils.regularFont);
            // LengthFilter caps the text at 32 characters; typed or pasted text beyond that is cut
            // off rather than rejected.
            nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
            nameInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            // Each input gets its own FocusTouchListener number, 4 through 8 in field order from
            // name to notes.
            nameInput.setOnTouchListener(new FocusTouchListener(4));
            AppUtils.groupLayout.addView(nameInput);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY + AppUtils.scaleToScreen(62), 0, 0);
            nameUnderline = new View(AppUtils.activity);
            nameUnderline.setBackgroundColor(Theme.colorGray);
            nameUnderline.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(nameUnderline);
            // Each section advances cursorY by 17 then 90, 107 in all. Starting from 20, the label
            // tops are name 20, facilities 127, monthly 234, daily 341 and notes 448.
            cursorY = cursorY + AppUtils.scaleToScreen(90);

            // -- 2. FASILITAS KAMAR ----
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            facilitiesLabel = new TextView(AppUtils.activity);
            facilitiesLabel.setLayoutParams(AppUtils.layoutParams);
            facilitiesLabel.setText("Fasilitas Kamar");
            facilitiesLabel.setTextColor(Theme.colorDarkGray);
            facilitiesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            facilitiesLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(facilitiesLabel);

            cursorY = cursorY + AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            facilitiesInput = new EditText(AppUtils.activity);
            facilitiesInput.setLayoutParams(AppUtils.layoutParams);
            facilitiesInput.setTextColor(Theme.colorBlack);
            facilitiesInput.setSingleLine(true);
            facilitiesInput.setBackground(null);
            facilitiesInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            facilitiesInput.setTypeface(AppUtils.regularFont);
            facilitiesInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
            facilitiesInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            facilitiesInput.setOnTouchListener(new FocusTouchListener(5));
            AppUtils.groupLayout.addView(facilitiesInput);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY + AppUtils.scaleToScreen(62), 0, 0);
            facilitiesUnderline = new View(AppUtils.activity);
            facilitiesUnderline.setBackgroundColor(Theme.colorGray);
            facilitiesUnderline.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(facilitiesUnderline);
            cursorY = cursorY + AppUtils.scaleToScreen(90);

            // -- 3. HARGA SEWA ----
            // -- 3a. MONTHLY PRICE ----
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(33));
            // Price fields use screenWidth / 2 minus 80 for width. For example, with screenWidth
            // 1080 and scaleToScreen(80) returning 80, that is 460 px against 1000 for full-width
            // fields. Monthly and daily still stack vertically because both keep the 40-unit left
            // margin.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            monthlyLabel = new TextView(AppUtils.activity);
            monthlyLabel.setLayoutParams(AppUtils.layoutParams);
            monthlyLabel.setText("Biaya sewa bulanan");
            monthlyLabel.setTextColor(Theme.colorDarkGray);
            monthlyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            monthlyLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(monthlyLabel);

            cursorY = cursorY + AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            monthlyPriceInput = new EditText(AppUtils.activity);
            // setTag attaches a string that any code holding the view can read back with getTag to
            // tell this field from the daily one, which is tagged "harian".
            monthlyPriceInput.setTag("bulanan");
            monthlyPriceInput.setLayoutParams(AppUtils.layoutParams);
            monthlyPriceInput.setTextColor(Theme.colorBlack);
            monthlyPriceInput.setBackground(null);
            monthlyPriceInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            monthlyPriceInput.setTypeface(AppUtils.regularFont);
            // Amounts are capped at 16 characters, half the text fields' limit.
            monthlyPriceInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
            // Requests a numeric keyboard that also allows a decimal point; the content is still
            // read from the field as text.
            monthlyPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            monthlyPriceInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            monthlyPriceInput.setOnTouchListener(new FocusTouchListener(6));
            // The watcher receives the field itself and the number 1, and it runs on every edit of
            // this field; the daily field is given the same number.
            monthlyPriceInput.addTextChangedListener(new AmountTextWatcher(monthlyPriceInput, 1));
            AppUtils.groupLayout.addView(monthlyPriceInput);

            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY + AppUtils.scaleToScreen(62), 0, 0);
            monthlyUnderline = new View(AppUtils.activity);
            monthlyUnderline.setBackgroundColor(Theme.colorGray);
            monthlyUnderline.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(monthlyUnderline);
            cursorY = cursorY + AppUtils.scaleToScreen(90);

            // -- 3b. DAILY PRICE ----
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            dailyLabel = new TextView(AppUtils.activity);
            dailyLabel.setLayoutParams(AppUtils.layoutParams);
            dailyLabel.setText("Biaya sewa harian");
            dailyLabel.setTextColor(Theme.colorDarkGray);
            dailyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            dailyLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(dailyLabel);

            cursorY = cursorY + AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            dailyPriceInput = new EditText(AppUtils.activity);
            dailyPriceInput.setTag("harian");
            dailyPriceInput.setLayoutParams(AppUtils.layoutParams);
            dailyPriceInput.setTextColor(Theme.colorBlack);
            dailyPriceInput.setBackground(null);
            dailyPriceInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            dailyPriceInput.setTypeface(AppUtils.regularFont);
            dailyPriceInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
            dailyPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            dailyPriceInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            dailyPriceInput.setOnTouchListener(new FocusTouchListener(7));
            dailyPriceInput.addTextChangedListener(new AmountTextWatcher(dailyPriceInput, 1));
            AppUtils.groupLayout.addView(dailyPriceInput);

            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY + AppUtils.scaleToScreen(62), 0, 0);
            dailyUnderline = new View(AppUtils.activity);
            dailyUnderline.setBackgroundColor(Theme.colorGray);
            dailyUnderline.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(dailyUnderline);
            cursorY = cursorY + AppUtils.scaleToScreen(90);

            // -- 4. Catatan ----
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), cursorY, 0, 0);
            notesLabel = new TextView(AppUtils.activity);
            notesLabel.setLayoutParams(AppUtils.layoutParams);
            notesLabel.setText("Catatan");
            notesLabel.setTextColor(Theme.colorDarkGray);
            notesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            notesLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(notesLabel);

            // The notes box starts 46 below its label instead of 17, which is more than the
            // label's 33-unit height, so the bordered box clears the label instead of overlapping
            // it.
            cursorY = cursorY + AppUtils.scaleToScreen(46);
            GradientDrawable notesBorder = new GradientDrawable();
            // The eight values are x/y radius pairs for the four corners, given in raw pixels and
            // not passed through scaleToScreen. The stroke width of 1 is also in pixels.
            notesBorder.setCornerRadii(new float[] { 8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f });
            notesBorder.setStroke(1, Theme.colorDarkGray);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62), AppUtils.scaleToScreen(300));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), cursorY, 0, 0);
            // fieldBoxLayout exists to carry the rounded border. notesInput is added to it without
            // layout params, so it takes the frame's default sizing within the border.
            AppUtils.fieldBoxLayout = new FrameLayout(AppUtils.activity);
            AppUtils.fieldBoxLayout.setLayoutParams(AppUtils.layoutParams);
            AppUtils.fieldBoxLayout.setBackground(notesBorder);
            AppUtils.groupLayout.addView(AppUtils.fieldBoxLayout);

            notesInput = new EditText(AppUtils.activity);
            // With no single-line setting and no length filter, the notes text wraps over several
            // lines; Gravity.TOP starts it at the top of the 300-unit box instead of its vertical
            // centre.
            notesInput.setGravity(Gravity.TOP);
            notesInput.setTextColor(Theme.colorBlack);
            notesInput.setBackground(null);
            notesInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            notesInput.setTypeface(AppUtils.regularFont);
            // The padding of 18 left and 14 right, with 10 top and bottom, keeps the text clear of
            // the rounded border drawn by the parent frame.
            notesInput.setPadding(AppUtils.scaleToScreen(18), AppUtils.scaleToScreen(10), AppUtils.scaleToScreen(14), AppUtils.scaleToScreen(10));
            notesInput.setOnTouchListener(new FocusTouchListener(8));
            // The notes field has no underline view, so focusOn can recolor only its label.
            AppUtils.fieldBoxLayout.addView(notesInput);

        } catch (Exception e) {
            // Any exception aborts the rest of the build, and views added so far stay attached.
            // The error is passed on with a fresh StringBuilder and a marker naming this method.
            FormHelper.showFormError(container, new StringBuilder(), "\ncreate_form\n", e);
        }
        
        created = true;
    }

  
    /**
     * fieldName must equal a label's text exactly, as in "Biaya sewa bulanan"; any other string
     * leaves every field in the reset grey state. Called before createForm, the null fields throw
     * a NullPointerException that the catch reports. A null fieldName also throws, at the first
     * equals, but only after the reset has already run.
     */
    public static void focusOn(String fieldName) {

        // Reset all indicator bars to grey and label text to dark grey,
        // then highlight only the selected field
        
        try {
            // Reset indicator line background first (resets all fields)
            nameUnderline.setBackgroundColor(Theme.colorGray);
            // Every underline is reset before any highlight, so the field highlighted previously
            // loses its colour even when the new name matches nothing.
            facilitiesUnderline.setBackgroundColor(Theme.colorGray);
            monthlyUnderline.setBackgroundColor(Theme.colorGray);
            dailyUnderline.setBackgroundColor(Theme.colorGray);

            // Reset all label text color to dark grey
            nameLabel.setTextColor(Theme.colorDarkGray);
            // The reset covers all five labels, including notes, even though notes has no
            // underline to reset.
            facilitiesLabel.setTextColor(Theme.colorDarkGray);
            monthlyLabel.setTextColor(Theme.colorDarkGray);
            dailyLabel.setTextColor(Theme.colorDarkGray);
            notesLabel.setTextColor(Theme.colorDarkGray);

            // Apply indigo highlight to the active field
           
            if (fieldName.equals("Nama Kamar")) {
                nameLabel.setTextColor(Theme.colorIndigo);
                nameUnderline.setBackgroundColor(Theme.colorIndigo);
            } else if (fieldName.equals("Fasilitas Kamar")) {
                facilitiesLabel.setTextColor(Theme.colorIndigo);
                facilitiesUnderline.setBackgroundColor(Theme.colorIndigo);
            } else if (fieldName.equals("Biaya sewa bulanan")) {
                monthlyLabel.setTextColor(Theme.colorIndigo);
                monthlyUnderline.setBackgroundColor(Theme.colorIndigo);
            } else if (fieldName.equals("Biaya sewa harian")) {
                dailyLabel.setTextColor(Theme.colorIndigo);
                dailyUnderline.setBackgroundColor(Theme.colorIndigo);
            } else if (fieldName.equals("Catatan")) {
                // Only the label turns indigo here, because the notes field is framed by the
                // bordered box instead of an underline.
                notesLabel.setTextColor(Theme.colorIndigo);
            }

        } catch (Exception e) {
            // Errors are reported through the same FormHelper call as in createForm, with a marker
            // naming this method.
            FormHelper.showFormError(container, new StringBuilder(), "\nfocus_on\n", e);
        }
    }
}
