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

/**
 * Tenant entry form built once into static views; "built" tells callers whether buildForm has
 * already run.
 */
public abstract class RoomForm {

    public static Boolean built = false;
    public static int topOffset;
    public static int counter = 0;
    public static FrameLayout rootLayout, photoFrame, overlayFrame;
    public static TextView titleView, nameLabel, phoneLabel, ktpLabel, photoLabel;
    public static ImageView topIcon, photoImage, overlayImage;
    public static EditText nameInput, phoneInput, ktpInput;
    public static Bitmap photoBitmap, placeholderBitmap;
    public static View nameDivider, phoneDivider, ktpDivider;
    public static String message = "";

    /**
     * Builds the whole form top to bottom. topOffset is a running y position: each block is placed
     * at it and then it is advanced, so reordering blocks means moving their offsets too.
     * MainScreen.layoutParams and iconView are shared scratch fields reassigned for each view, so
     * a view must be given its params before the next block overwrites them.
     */
    public static void buildForm() {
        try {
            rootLayout = new FrameLayout(MainScreen.activity);
            titleView = new TextView(MainScreen.activity);
            topIcon = new ImageView(MainScreen.activity);
            MainScreen.buildTitleRowWithView(rootLayout, topIcon, titleView);
            topIcon.setOnClickListener(new FormClickListener(0));
            // The title row takes the top 80 scaled units; the save icon and the rule below it sit
            // beneath that.
            topOffset = MainScreen.scaleToScreen(80);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(66), MainScreen.scaleToScreen(66));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset + MainScreen.scaleToScreen(8), 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_save));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new FormClickListener(1));
            rootLayout.addView(MainScreen.iconView);

            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth - MainScreen.scaleToScreen(62)), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(30), topOffset + MainScreen.scaleToScreen(82), 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setBackgroundColor(Palette.colorGray);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            rootLayout.addView(MainScreen.currentView);
            // Past the header (80 + 96 scaled units) the scroll view fills what is left of
            // panelHeight. Fields below are placed inside overlayLayout, so topOffset restarts at
            // 20 for scroll-content coordinates.
            topOffset += MainScreen.scaleToScreen(96);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth - MainScreen.scaleToScreen(4)), (MainScreen.panelHeight - topOffset));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(2), topOffset, MainScreen.scaleToScreen(2), MainScreen.scaleToScreen(2));
            MainScreen.scrollContainer = new ScrollView(MainScreen.activity);
            MainScreen.scrollContainer.setLayoutParams(MainScreen.layoutParams);
            rootLayout.addView(MainScreen.scrollContainer);
            MainScreen.overlayLayout = new FrameLayout(MainScreen.activity);
            MainScreen.scrollContainer.addView(MainScreen.overlayLayout);

            topOffset = MainScreen.scaleToScreen(20);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(250), MainScreen.scaleToScreen(33));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            nameLabel = new TextView(MainScreen.activity);
            nameLabel.setLayoutParams(MainScreen.layoutParams);
            nameLabel.setText("Nama penyewa");
            nameLabel.setTextColor(Palette.colorDarkGray);
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            nameLabel.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(nameLabel);
            // Each field is a 17-unit step from label to input, a divider 62 units below the input
            // top, and a 90-unit step to the next label.
            topOffset += MainScreen.scaleToScreen(17);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth - MainScreen.scaleToScreen(80)), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            nameInput = new EditText(MainScreen.activity);
            nameInput.setLayoutParams(MainScreen.layoutParams);
            nameInput.setTextColor(Palette.colorBlack);
            nameInput.setSingleLine(true);
            nameInput.setBackground(null);
            nameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            nameInput.setTypeface(MainScreen.regularFont);
            // Names longer than 32 characters are cut off by the filter; phone and KTP are limited
            // to 16.
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            nameInput.setPadding(MainScreen.scaleToScreen(10), 0, 0, 0);
            nameInput.setOnTouchListener((v, event) -> {
                focusOn("Nama penyewa");
                return false;
            });
            MainScreen.overlayLayout.addView(nameInput);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth - MainScreen.scaleToScreen(80)), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset + MainScreen.scaleToScreen(62), 0, 0);
            nameDivider = new View(MainScreen.activity);
            nameDivider.setBackgroundColor(Palette.colorGray);
            nameDivider.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(nameDivider);

            topOffset += MainScreen.scaleToScreen(90);
            // Phone and KTP fields take half the screen width minus 80 scaled units (KTP minus
            // 60), so they stay narrower than the name field.
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(33));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            phoneLabel = new TextView(MainScreen.activity);
            phoneLabel.setLayoutParams(MainScreen.layoutParams);
            phoneLabel.setText("Nomor telepon");
            phoneLabel.setTextColor(Palette.colorDarkGray);
            phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            phoneLabel.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(phoneLabel);
            topOffset += MainScreen.scaleToScreen(17);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            phoneInput = new EditText(MainScreen.activity);
            phoneInput.setLayoutParams(MainScreen.layoutParams);
            phoneInput.setTextColor(Palette.colorBlack);
            phoneInput.setBackground(null);
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            phoneInput.setTypeface(MainScreen.regularFont);
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            // Numeric keypad with the decimal flag; only digits and a decimal point can be typed.
            phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            phoneInput.setPadding(MainScreen.scaleToScreen(10), 0, 0, 0);
            phoneInput.setOnTouchListener((v, event) -> {
                focusOn("Nomor telepon");
                return false;
            });
            MainScreen.overlayLayout.addView(phoneInput);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset + MainScreen.scaleToScreen(62), 0, 0);
            phoneDivider = new View(MainScreen.activity);
            phoneDivider.setBackgroundColor(Palette.colorGray);
            phoneDivider.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(phoneDivider);
            topOffset += MainScreen.scaleToScreen(90);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(33));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            ktpLabel = new TextView(MainScreen.activity);
            ktpLabel.setLayoutParams(MainScreen.layoutParams);
            ktpLabel.setText("KTP");
            ktpLabel.setTextColor(Palette.colorDarkGray);
            ktpLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            ktpLabel.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(ktpLabel);
            topOffset += MainScreen.scaleToScreen(17);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(60), MainScreen.scaleToScreen(76));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            ktpInput = new EditText(MainScreen.activity);
            ktpInput.setLayoutParams(MainScreen.layoutParams);
            ktpInput.setTextColor(Palette.colorBlack);
            ktpInput.setBackground(null);
            ktpInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp);
            ktpInput.setTypeface(MainScreen.regularFont);
            ktpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            ktpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ktpInput.setPadding(MainScreen.scaleToScreen(10), 0, 0, 0);
            // The KTP field highlights the phone label, and focusOn has no KTP case, so ktpLabel
            // and ktpDivider keep their default colours.
            ktpInput.setOnTouchListener((v, event) -> {
                focusOn("Nomor telepon");
                return false;
            });
            MainScreen.overlayLayout.addView(ktpInput);
            MainScreen.layoutParams = new FrameLayout.LayoutParams((MainScreen.screenWidth / 2) - MainScreen.scaleToScreen(60), MainScreen.scaleToScreen(2));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset + MainScreen.scaleToScreen(62), 0, 0);
            ktpDivider = new View(MainScreen.activity);
            ktpDivider.setBackgroundColor(Palette.colorGray);
            ktpDivider.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(ktpDivider);

            topOffset += MainScreen.scaleToScreen(90);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, MainScreen.scaleToScreen(33));
            MainScreen.layoutParams.setMargins(MainScreen.scaleToScreen(40), topOffset, 0, 0);
            photoLabel = new TextView(MainScreen.activity);
            photoLabel.setLayoutParams(MainScreen.layoutParams);
            photoLabel.setText("Foto KTP ( Orientasi Horizontal & Rasio 4:3 )");
            photoLabel.setTextColor(Palette.colorDarkGray);
            photoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainScreen.textSizeSp - 1);
            photoLabel.setTypeface(MainScreen.regularFont);
            MainScreen.overlayLayout.addView(photoLabel);
            topOffset += MainScreen.scaleToScreen(40);
            // The photo area is 4:3 landscape, matching the label text: on a 1080 px wide screen
            // it is 1080 x 810.
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, (MainScreen.screenWidth * 3) / 4);
            MainScreen.layoutParams.setMargins(0, topOffset, 0, 0);
            photoFrame = new FrameLayout(MainScreen.activity);
            photoFrame.setLayoutParams(MainScreen.layoutParams);
            photoFrame.setBackgroundColor(Palette.colorLightBlueAlt);
            MainScreen.overlayLayout.addView(photoFrame);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, (MainScreen.screenWidth * 3) / 4);
            MainScreen.layoutParams.setMargins(0, 0, 0, 0);
            photoImage = new ImageView(MainScreen.activity);
            photoImage.setLayoutParams(MainScreen.layoutParams);
            // Shows whatever MainScreen.bitmapCache holds when the form is built.
            photoImage.setImageBitmap(MainScreen.bitmapCache);
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoFrame.addView(photoImage);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.screenWidth, (MainScreen.screenWidth * 3) / 4);
            // overlayFrame is added to rootLayout, not the scroll content, and its left margin is
            // screenWidth + 100 scaled units, so it starts off screen to the right.
            MainScreen.layoutParams.setMargins((MainScreen.screenWidth + MainScreen.scaleToScreen(100)), 0, 0, 0);
            overlayFrame = new FrameLayout(MainScreen.activity);
            overlayFrame.setLayoutParams(MainScreen.layoutParams);
            overlayFrame.setBackgroundColor(Palette.colorWhite);
            overlayImage = new ImageView(MainScreen.activity);
            overlayFrame.addView(overlayImage);
            rootLayout.addView(overlayFrame);
            // Move below the photo (its height is 3/4 of the width) plus a 20-unit gap.
            topOffset = topOffset + ((MainScreen.screenWidth * 3) / 4) + MainScreen.scaleToScreen(20);

            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(80));
            // Four 80-unit icons share what remains of the width (screenWidth - 240 units). The
            // icon at position n (1..4) sits at n/6 of that remainder plus 80 units for each icon
            // before it.
            MainScreen.layoutParams.setMargins(((MainScreen.screenWidth - MainScreen.scaleToScreen(240)) * 1) / 6, topOffset, 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_camera));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new FormClickListener(2));
            MainScreen.overlayLayout.addView(MainScreen.iconView);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins((((MainScreen.screenWidth - MainScreen.scaleToScreen(240)) * 2) / 6) + MainScreen.scaleToScreen(80) * 1, topOffset, 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_folder));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new FormClickListener(3));
            MainScreen.overlayLayout.addView(MainScreen.iconView);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins((((MainScreen.screenWidth - MainScreen.scaleToScreen(240)) * 3) / 6) + MainScreen.scaleToScreen(80) * 2, topOffset, 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_rotate));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new FormClickListener(4));
            MainScreen.overlayLayout.addView(MainScreen.iconView);
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(80), MainScreen.scaleToScreen(80));
            MainScreen.layoutParams.setMargins((((MainScreen.screenWidth - MainScreen.scaleToScreen(240)) * 4) / 6) + MainScreen.scaleToScreen(80) * 3, topOffset, 0, 0);
            MainScreen.iconView = new ImageView(MainScreen.activity);
            MainScreen.iconView.setImageDrawable(MainScreen.activity.getDrawable(R.drawable.icons8_cancel));
            MainScreen.iconView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.iconView.setOnClickListener(new FormClickListener(5));
            MainScreen.overlayLayout.addView(MainScreen.iconView);
            topOffset += MainScreen.scaleToScreen(110);
            // A 1x1 view at the final offset sets the bottom of the scroll content so the icons
            // can be scrolled fully into view.
            MainScreen.layoutParams = new FrameLayout.LayoutParams(MainScreen.scaleToScreen(1), MainScreen.scaleToScreen(1));
            MainScreen.layoutParams.setMargins(0, topOffset, 0, 0);
            MainScreen.currentView = new View(MainScreen.activity);
            MainScreen.currentView.setLayoutParams(MainScreen.layoutParams);
            MainScreen.overlayLayout.addView(MainScreen.currentView);
        } catch (Exception e) {
            // On any failure the form stays partly built, yet built is still set to true below, so
            // buildForm is not run again.
            FormHelper.logFormError(rootLayout, new StringBuilder(), "\ncreate_form\n", e);
        }

        built = true;
    }


    /**
     * Resets name and phone to grey, then turns the matching pair indigo. Any other string leaves
     * both grey. Calling it before buildForm throws on the null views, which is logged.
     */
    public static void focusOn(String dataField) {
        try {
            nameDivider.setBackgroundColor(Palette.colorGray);
            phoneDivider.setBackgroundColor(Palette.colorGray);
            nameLabel.setTextColor(Palette.colorDarkGray);
            phoneLabel.setTextColor(Palette.colorDarkGray);
            switch (dataField) {
                case "Nama penyewa":
                    nameLabel.setTextColor(Palette.colorIndigo);
                    nameDivider.setBackgroundColor(Palette.colorIndigo);
                    break;
                case "Nomor telepon":
                    phoneLabel.setTextColor(Palette.colorIndigo);
                    phoneDivider.setBackgroundColor(Palette.colorIndigo);
                    break;
              }
        } catch (Exception e) {
            FormHelper.logFormError(rootLayout, new StringBuilder(), "\nfocus_on\n", e);
        }
    }

}
