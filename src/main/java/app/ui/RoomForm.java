/*
 * Builds, once, a scrollable form for a tenant's name, phone number and KTP number, with a 4:3
 * photo area and four action icons, and highlights whichever field is touched. Every view is a
 * static field that other classes can reach. The layout uses absolute margins inside FrameLayouts.
 * buildForm must run before focusOn, because focusOn dereferences the labels and dividers it
 * creates; until then, focusOn's catch reports the error. Clicks go to ClickHandler instances told
 * apart by an int code from 0 to 5.
 */
package app.ui;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import buku.kost.R;

public abstract class RoomForm {

    /**
     * Set after buildForm even if it threw, so a partly built form counts as built.
     */
    public static Boolean built = false;
    public static int topOffset;
    public static int photoRotation = 0;
    /**
     * captureFrame is attached to rootLayout outside the scroll view, while photoFrame is inside
     * the scroll content.
     */
    public static FrameLayout rootLayout, photoFrame, captureFrame;
    public static TextView titleView, nameLabel, phoneLabel, ktpLabel, photoLabel;
    public static ImageView topIcon, photoImage, captureImage;
    public static EditText nameInput, phoneInput, ktpInput;
    public static Bitmap photoBitmap, unrotatedBitmap;
    public static View nameDivider, phoneDivider, ktpDivider;
    public static String hasPhoto = "";

    /**
     * Builds the whole form top to bottom. topOffset is a running y position: each block is placed
     * at it and then it is advanced, so reordering blocks means moving their offsets too.
     * AppUtils.layoutParams and iconView are shared scratch fields reassigned for each view, so
     * a view must be given its params before the next block overwrites them.
     */
    public static void buildForm() {
        try {
            rootLayout = new FrameLayout(AppUtils.activity);
            titleView = new TextView(AppUtils.activity);
            topIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithView(rootLayout, topIcon, titleView);
            // Title-row icon clicks go to ClickHandler code 0. The save icon below uses code 1,
            // and the four photo icons use 2 to 5.
            topIcon.setOnClickListener(new ClickHandler(0));
            topOffset = AppUtils.scaleToScreen(80);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66), AppUtils.scaleToScreen(66));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset + AppUtils.scaleToScreen(8), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_save));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(1));
            rootLayout.addView(AppUtils.iconView);

            // The line is screenWidth minus 62 units wide and starts 30 units in, so it ends 32
            // units from the right edge.
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth - AppUtils.scaleToScreen(62)), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topOffset + AppUtils.scaleToScreen(82), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            rootLayout.addView(AppUtils.stripView);
            // Past the header (80 + 96 scaled units) the scroll view fills what is left of
            // panelHeight. Fields below are placed inside groupLayout, so topOffset restarts at
            // 20 for scroll-content coordinates.
            topOffset += AppUtils.scaleToScreen(96);
            // A height of panelHeight - topOffset makes the scroll view end at the panel bottom.
            // For example, with topOffset at 176 units and panelHeight 1200, it is 1024 tall.
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth - AppUtils.scaleToScreen(4)), (AppUtils.panelHeight - topOffset));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2), topOffset, AppUtils.scaleToScreen(2), AppUtils.scaleToScreen(2));
            AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
            AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
            rootLayout.addView(AppUtils.scrollContainer);
            // A ScrollView takes a single child, so every field below is added to groupLayout
            // instead.
            AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
            AppUtils.scrollContainer.addView(AppUtils.groupLayout);

            topOffset = AppUtils.scaleToScreen(20);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(250), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            nameLabel = new TextView(AppUtils.activity);
            nameLabel.setLayoutParams(AppUtils.layoutParams);
            nameLabel.setText("Nama penyewa");
            nameLabel.setTextColor(Theme.colorDarkGray);
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            nameLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(nameLabel);
            // Each field block uses the same offsets: label at topOffset, input 17 below,
            // underline 62 below the input top, next block 90 below the input top. Traced from 20:
            // name label 20, input 37, underline 99; phone label 127, input 144, underline 206;
            // KTP label 234, input 251, underline 313; photo label 341, photo frame 381.
            topOffset += AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth - AppUtils.scaleToScreen(80)), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            nameInput = new EditText(AppUtils.activity);
            nameInput.setLayoutParams(AppUtils.layoutParams);
            nameInput.setTextColor(Theme.colorBlack);
            nameInput.setSingleLine(true);
            // A null background drops the default EditText underline, so nameDivider serves as the
            // underline that focusOn recolours.
            nameInput.setBackground(null);
            nameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            nameInput.setTypeface(AppUtils.regularFont);
            // The length filter cuts typed or pasted text at 32 characters.
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            nameInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            // Returns false so the EditText still handles the touch and takes focus; focusOn only
            // changes colours.
            nameInput.setOnTouchListener((v, event) -> {
                focusOn("Nama penyewa");
                return false;
            });
            AppUtils.groupLayout.addView(nameInput);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth - AppUtils.scaleToScreen(80)), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset + AppUtils.scaleToScreen(62), 0, 0);
            nameDivider = new View(AppUtils.activity);
            nameDivider.setBackgroundColor(Theme.colorGray);
            nameDivider.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(nameDivider);

            topOffset += AppUtils.scaleToScreen(90);
            // The phone and KTP blocks are half width: screenWidth / 2 minus 80 units. The KTP
            // input and its underline use minus 60, so they are 20 units wider.
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            phoneLabel = new TextView(AppUtils.activity);
            phoneLabel.setLayoutParams(AppUtils.layoutParams);
            phoneLabel.setText("Nomor telepon");
            phoneLabel.setTextColor(Theme.colorDarkGray);
            phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            phoneLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(phoneLabel);
            topOffset += AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            phoneInput = new EditText(AppUtils.activity);
            phoneInput.setLayoutParams(AppUtils.layoutParams);
            phoneInput.setTextColor(Theme.colorBlack);
            phoneInput.setBackground(null);
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            phoneInput.setTypeface(AppUtils.regularFont);
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            // Number keypad with the decimal flag; the filter above caps the text at 16
            // characters.
            phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            phoneInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            phoneInput.setOnTouchListener((v, event) -> {
                focusOn("Nomor telepon");
                return false;
            });
            AppUtils.groupLayout.addView(phoneInput);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset + AppUtils.scaleToScreen(62), 0, 0);
            phoneDivider = new View(AppUtils.activity);
            phoneDivider.setBackgroundColor(Theme.colorGray);
            phoneDivider.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(phoneDivider);
            topOffset += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            ktpLabel = new TextView(AppUtils.activity);
            ktpLabel.setLayoutParams(AppUtils.layoutParams);
            ktpLabel.setText("KTP");
            ktpLabel.setTextColor(Theme.colorDarkGray);
            ktpLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            ktpLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(ktpLabel);
            topOffset += AppUtils.scaleToScreen(17);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            ktpInput = new EditText(AppUtils.activity);
            ktpInput.setLayoutParams(AppUtils.layoutParams);
            ktpInput.setTextColor(Theme.colorBlack);
            ktpInput.setBackground(null);
            ktpInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            ktpInput.setTypeface(AppUtils.regularFont);
            ktpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            ktpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ktpInput.setPadding(AppUtils.scaleToScreen(10), 0, 0, 0);
            ktpInput.setOnTouchListener((v, event) -> {
                focusOn("KTP");
                return false;
            });
            AppUtils.groupLayout.addView(ktpInput);
            AppUtils.layoutParams = new FrameLayout.LayoutParams((AppUtils.screenWidth / 2) - AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset + AppUtils.scaleToScreen(62), 0, 0);
            ktpDivider = new View(AppUtils.activity);
            ktpDivider.setBackgroundColor(Theme.colorGray);
            ktpDivider.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(ktpDivider);

            topOffset += AppUtils.scaleToScreen(90);
            // The label is a full screenWidth wide but starts 40 units in, so its right 40 units
            // lie past the screen edge.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(33));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40), topOffset, 0, 0);
            photoLabel = new TextView(AppUtils.activity);
            photoLabel.setLayoutParams(AppUtils.layoutParams);
            photoLabel.setText("Foto KTP ( Orientasi Horizontal & Rasio 4:3 )");
            photoLabel.setTextColor(Theme.colorDarkGray);
            photoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            photoLabel.setTypeface(AppUtils.regularFont);
            AppUtils.groupLayout.addView(photoLabel);
            topOffset += AppUtils.scaleToScreen(40);
            // The frame height is three quarters of its width, a 4:3 box matching the label text;
            // 1080 wide gives 810 tall.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, (AppUtils.screenWidth * 3) / 4);
            AppUtils.layoutParams.setMargins(0, topOffset, 0, 0);
            photoFrame = new FrameLayout(AppUtils.activity);
            photoFrame.setLayoutParams(AppUtils.layoutParams);
            photoFrame.setBackgroundColor(Theme.colorLightBlueAlt);
            AppUtils.groupLayout.addView(photoFrame);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, (AppUtils.screenWidth * 3) / 4);
            AppUtils.layoutParams.setMargins(0, 0, 0, 0);
            photoImage = new ImageView(AppUtils.activity);
            photoImage.setLayoutParams(AppUtils.layoutParams);
            // Shows whatever AppUtils.ktpPlaceholder holds when the form is built.
            photoImage.setImageBitmap(AppUtils.ktpPlaceholder);
            // FIT_CENTER scales the whole bitmap to fit inside the view while keeping its aspect
            // ratio. A picture that is not 4:3 leaves bands where the frame's background colour
            // shows.
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoFrame.addView(photoImage);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, (AppUtils.screenWidth * 3) / 4);
            // captureFrame is added to rootLayout, not the scroll content, and its left margin is
            // screenWidth + 100 scaled units, so it starts off screen to the right.
            AppUtils.layoutParams.setMargins((AppUtils.screenWidth + AppUtils.scaleToScreen(100)), 0, 0, 0);
            captureFrame = new FrameLayout(AppUtils.activity);
            captureFrame.setLayoutParams(AppUtils.layoutParams);
            captureFrame.setBackgroundColor(Theme.colorWhite);
            captureImage = new ImageView(AppUtils.activity);
            // captureImage is added without layout params, so captureFrame's default params for
            // children apply.
            captureFrame.addView(captureImage);
            rootLayout.addView(captureFrame);
            // Moves below the photo frame: its top, plus its three-quarter-width height, plus a
            // 20-unit gap.
            topOffset = topOffset + ((AppUtils.screenWidth * 3) / 4) + AppUtils.scaleToScreen(20);

            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(80));
            // Four 80-unit icons in one row; icon k (1 to 4) starts at (screenWidth - 240) * k / 6
            // + 80 * (k - 1). With screenWidth 1080 and scaleToScreen(n) taken as n, that gives
            // 140, 360, 580 and 800, so left edges are 220 apart and the last icon ends at 880.
            // Codes 2 to 5 go to the camera, folder, rotate and cancel drawables in that order.
            AppUtils.layoutParams.setMargins(((AppUtils.screenWidth - AppUtils.scaleToScreen(240)) * 1) / 6, topOffset, 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_camera));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(2));
            AppUtils.groupLayout.addView(AppUtils.iconView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins((((AppUtils.screenWidth - AppUtils.scaleToScreen(240)) * 2) / 6) + AppUtils.scaleToScreen(80) * 1, topOffset, 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_folder));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(3));
            AppUtils.groupLayout.addView(AppUtils.iconView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins((((AppUtils.screenWidth - AppUtils.scaleToScreen(240)) * 3) / 6) + AppUtils.scaleToScreen(80) * 2, topOffset, 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_rotate));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(4));
            AppUtils.groupLayout.addView(AppUtils.iconView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(80), AppUtils.scaleToScreen(80));
            AppUtils.layoutParams.setMargins((((AppUtils.screenWidth - AppUtils.scaleToScreen(240)) * 4) / 6) + AppUtils.scaleToScreen(80) * 3, topOffset, 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_cancel));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(5));
            AppUtils.groupLayout.addView(AppUtils.iconView);
            topOffset += AppUtils.scaleToScreen(110);
            // An empty one-unit view placed 110 units below the icons' top; its margin makes
            // groupLayout tall enough to scroll past the icons.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(1), AppUtils.scaleToScreen(1));
            AppUtils.layoutParams.setMargins(0, topOffset, 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.groupLayout.addView(AppUtils.stripView);
        } catch (Exception e) {
            // An exception stops the build where it happened. showFormError gets rootLayout, a new
            // StringBuilder, the text create_form and the exception.
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\ncreate_form\n", e);
        }

        built = true;
    }


    /**
     * Resets all three labels to dark grey and all three underlines to grey, then paints the one
     * matching dataField indigo, so at most one field is highlighted. Names must match the case
     * labels exactly; any other string leaves all three plain. A null dataField makes the String
     * switch throw NullPointerException, which the catch reports, as it does when buildForm has
     * not yet created these views.
     */
    public static void focusOn(String dataField) {
        try {
            nameDivider.setBackgroundColor(Theme.colorGray);
            phoneDivider.setBackgroundColor(Theme.colorGray);
            ktpDivider.setBackgroundColor(Theme.colorGray);
            nameLabel.setTextColor(Theme.colorDarkGray);
            phoneLabel.setTextColor(Theme.colorDarkGray);
            ktpLabel.setTextColor(Theme.colorDarkGray);
            switch (dataField) {
                case "Nama penyewa":
                    nameLabel.setTextColor(Theme.colorIndigo);
                    nameDivider.setBackgroundColor(Theme.colorIndigo);
                    break;
                case "Nomor telepon":
                    phoneLabel.setTextColor(Theme.colorIndigo);
                    phoneDivider.setBackgroundColor(Theme.colorIndigo);
                    break;
                case "KTP":
                    ktpLabel.setTextColor(Theme.colorIndigo);
                    ktpDivider.setBackgroundColor(Theme.colorIndigo);
                    break;
              }
        } catch (Exception e) {
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\nfocus_on\n", e);
        }
    }

}
