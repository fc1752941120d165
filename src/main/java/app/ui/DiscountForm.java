package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds the discount entry form as one shared, static set of views, so only one form can exist at
 * a time and a second createForm call replaces the views the fields point to.
 */
public abstract class DiscountForm {
    public static Boolean formCreated = false;
    public static FrameLayout container = null;
    public static TextView discountLabel, valueText;
    public static ImageView iconView = null;
    public static int cursorY = 0;
    /**
     * Only "amount" and "perc" are recognised by refreshValue; any other value leaves the
     * displayed text unchanged.
     */
    public static String mode = "amount";
    public static int amount = 0, percent = 0;

    /**
     * Each block sets AppGlobals.layoutParams and then the view that uses it, so the params must
     * be created before setLayoutParams for the same view, or the previous view's params get
     * reused.
     */
    public static void createForm() {
        try {
            // container
            container = new FrameLayout(AppGlobals.activity);
            // icon and title row
            iconView = new ImageView(AppGlobals.activity);
            // The title is passed as an empty string, so the header shows the icon and close
            // control without a caption.
            AppGlobals.buildTitleRowWithClose(container, iconView, "");
            iconView.setOnClickListener(new ActionClickListener5(0b111));
            // cursorY is the running top margin; every later row is placed relative to it, so
            // changing one increment shifts everything below it.
            cursorY = AppGlobals.scaleToScreen(100);
            // discount txt
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(200), AppGlobals.scaleToScreen(50)
            );
            // The label sits 6 scaled units lower than the value text so the smaller font lines up
            // with the larger value beside it.
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY + AppGlobals.scaleToScreen(6), 0, 0
            );
            discountLabel = new TextView(AppGlobals.activity);
            discountLabel.setLayoutParams(AppGlobals.layoutParams);
            discountLabel.setText("Diskon");
            discountLabel.setTextColor(Palette.colorIndigo);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
            discountLabel.setTextSize(2, AppGlobals.textSizeSp + 5);
            discountLabel.setTypeface(AppGlobals.regularFont);
            container.addView(discountLabel);
            // discount value text
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.screenWidth - AppGlobals.scaleToScreen(190), AppGlobals.scaleToScreen(Integer.valueOf(80))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(130), cursorY, 0, 0
            );
            valueText = new TextView(AppGlobals.activity);
            valueText.setLayoutParams(AppGlobals.layoutParams);
            valueText.setText("0");
            valueText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            valueText.setTextColor(Palette.colorBlack);
            valueText.setTextSize(2, AppGlobals.textSizeSp + 7);
            valueText.setTypeface(AppGlobals.regularFont);
            container.addView(valueText);
            // divider
            cursorY +=  AppGlobals.scaleToScreen(70);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.screenWidth - AppGlobals.scaleToScreen(70), AppGlobals.scaleToScreen(Integer.valueOf(2))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.currentView = new View(AppGlobals.activity);
            AppGlobals.currentView.setBackgroundColor(Palette.colorIndigo);
            AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
            container.addView(AppGlobals.currentView);
            // form submit button
            cursorY += AppGlobals.scaleToScreen(80) + AppGlobals.scaleToScreen(16);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(180)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            // Centres using a width of 200 while the button is 180 wide, so it sits 10 units left
            // of true centre.
            AppGlobals.layoutParams.setMargins(
                (AppGlobals.screenWidth / 2) - (AppGlobals.scaleToScreen(200) / 2), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setText("Simpan");
            AppGlobals.styleSecondaryButton(AppGlobals.messageView);
            AppGlobals.messageView.setTextSize(2, AppGlobals.textSizeSp + 1);
            AppGlobals.messageView.setTypeface(AppGlobals.mediumFont);
            // Each button passes a distinct code to ActionClickListener5; the codes, not the
            // labels, decide which action runs, so keep them unique when adding buttons.
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1000));
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            container.addView(AppGlobals.messageView);
            // shortcut discount
            cursorY += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(300), AppGlobals.scaleToScreen(Integer.valueOf(36))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Shortcut Diskon (+)");
            AppGlobals.messageView.setTextColor(Palette.colorBlack);
            AppGlobals.messageView.setTextSize(2, AppGlobals.textSizeSp);
            AppGlobals.messageView.setTypeface(AppGlobals.regularFont);
            container.addView(AppGlobals.messageView);
            // The shortcut label is only 36 tall, so 60 units is enough before the first button
            // row.
            cursorY += AppGlobals.scaleToScreen(60);
            // percent 10
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            // Buttons are laid out three per row at x = 30, 220 and 410, each 170 wide, leaving a
            // 20-unit gap; a new row advances cursorY by 90 (70 height + 20 gap).
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("10 %");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1001));
            container.addView(AppGlobals.messageView);
            // percent 5
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(220), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("5 %");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1010));
            container.addView(AppGlobals.messageView);
            // percent 1
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(410), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("1 %");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1011));
            container.addView(AppGlobals.messageView);
            // rp 100,000
            cursorY += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 100,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1100));
            container.addView(AppGlobals.messageView);
            // rp 50,000
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(220), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 50,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1101));
            container.addView(AppGlobals.messageView);
            // rp 20,000
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(410), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 20,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1110));
            container.addView(AppGlobals.messageView);
            // rp 10,000
            cursorY += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 10,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0b1111));
            container.addView(AppGlobals.messageView);
            // rp 5000
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(220), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 5,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            // Codes restart at 0 here after 0b1111 (15), so the amount buttons use 0 to 6 while
            // the header and percent buttons use 7 to 11.
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(0));
            container.addView(AppGlobals.messageView);
            // rp 2000
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(410), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 2,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(1));
            container.addView(AppGlobals.messageView);
            // rp 1000
            cursorY += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 1,000");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(2));
            container.addView(AppGlobals.messageView);
            // rp 500
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(220), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 500");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(3));
            container.addView(AppGlobals.messageView);
            // rp 200
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(410), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 200");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(4));
            container.addView(AppGlobals.messageView);
            // rp 100
            cursorY += AppGlobals.scaleToScreen(90);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(Integer.valueOf(170)), AppGlobals.scaleToScreen(Integer.valueOf(70))
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(30), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Rp 100");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(5));
            container.addView(AppGlobals.messageView);
            // set 0
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                AppGlobals.scaleToScreen(170), AppGlobals.scaleToScreen(70)
            );
            AppGlobals.layoutParams.setMargins(
                AppGlobals.scaleToScreen(410), cursorY, 0, 0
            );
            AppGlobals.messageView = new TextView(AppGlobals.activity);
            AppGlobals.messageView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.messageView.setText("Set 0");
            AppGlobals.styleOutlineButton(AppGlobals.messageView);
            AppGlobals.messageView.setOnClickListener(new ActionClickListener5(6));
            container.addView(AppGlobals.messageView);
        } catch (Exception ex) {
            StringBuilder builder = new StringBuilder();
            FormHelper.logFormError(container, builder, "\ncreate_form\n", ex);
        }
        // form created
        formCreated = true;
    }

    /**
     * Writes the current value into valueText; createForm must have run first, otherwise valueText
     * is null and the error dialog is shown instead.
     */
    public static void refreshValue() {
        try {
            if (mode.equals("perc")) {
                // Percent is capped at 100 and the stored field is changed too, so later reads
                // also see the capped value; there is no lower bound.
                if (percent > 100) { percent = 100; }
                valueText.setText(String.valueOf(percent) + "%");
            } else if (mode.equals("amount")) {
                // Amount is shown with the shared thousands formatter, without a currency prefix.
                valueText.setText(AppGlobals.thousandsFormat.format(amount));
            }
        } catch (Exception ex) {
            // The dialog text starts with a fixed context label so the error can be traced to this
            // refresh.
            AppGlobals.showErrorDialog("sales_transaction_paid\ntotal_amount\n" + ex.getMessage());
        }
    }
}
