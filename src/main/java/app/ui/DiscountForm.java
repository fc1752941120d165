/*
 * Builds a discount entry panel in code as a FrameLayout whose children are placed by absolute top
 * and left margins, and shows the current discount either as a percentage or as a formatted
 * amount. createForm must run before refreshValue, because refreshValue writes into the valueText
 * view that createForm creates. Layout flows through the shared AppUtils.layoutParams and
 * AppUtils.labelView slots, which each block overwrites, while cursorY carries the vertical
 * position from one row to the next. The header icon and every button get an ActionClickListener5
 * with its own integer code, and mode, amount and percent hold the value that refreshValue
 * renders.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Abstract with only static members, so it is used without instances and all form state lives in
 * the static fields below, shared across the whole process.
 */
public abstract class DiscountForm {
    /**
     * Boxed flag set after the try block in createForm, so it becomes true even when building
     * stopped on an exception part-way.
     */
    public static Boolean formCreated = false;
    /**
     * Root view that createForm fills; each call assigns a new FrameLayout rather than clearing
     * the old one, so earlier views stay with the previous container.
     */
    public static FrameLayout container = null;
    /**
     * valueText is the only view refreshValue updates after creation; discountLabel is not touched
     * again after createForm in this class.
     */
    public static TextView discountLabel, valueText;
    public static ImageView iconView = null;
    /**
     * Running top offset used as a pixel margin; createForm resets it to scaleToScreen(100) at the
     * start of every call, so the initial 0 is never used for layout.
     */
    public static int cursorY = 0;
    /**
     * Selects the display in refreshValue: "perc" shows percent, "amount" shows amount, and any
     * other value leaves the text unchanged.
     */
    public static String mode = "amount";
    /**
     * Discount values rendered by refreshValue, one per mode.
     */
    public static int amount = 0, percent = 0;

    /**
     * Each block sets AppUtils.layoutParams and then the view that uses it, so the params must
     * be created before setLayoutParams for the same view, or the previous view's params get
     * reused.
     */
    public static void createForm() {
        // A failure part-way leaves the views added so far in the container and skips every later
        // row.
        try {
            // container
            container = new FrameLayout(AppUtils.activity);
            // icon and title row
            iconView = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithClose(container, iconView, "");
            iconView.setOnClickListener(new ActionClickListener5(7));
            // Content rows start at a fixed offset from the container top, not one measured from
            // the title row built just above.
            cursorY = AppUtils.scaleToScreen(100);
            // discount txt
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(200), AppUtils.scaleToScreen(50)
            );
            // The label starts scaleToScreen(6) lower than the value text that shares its row,
            // whose text size is 2 sp larger.
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY + AppUtils.scaleToScreen(6), 0, 0
            );
            discountLabel = new TextView(AppUtils.activity);
            discountLabel.setLayoutParams(AppUtils.layoutParams);
            discountLabel.setText("Diskon");
            discountLabel.setTextColor(Theme.colorIndigo);
            // TypedValue.COMPLEX_UNIT_SP makes the size follow the user's font scale.
            discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 5);
            discountLabel.setTypeface(AppUtils.regularFont);
            container.addView(discountLabel);
            // discount value text
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.screenWidth - AppUtils.scaleToScreen(190), AppUtils.scaleToScreen(80)
            );
            // The value box starts at x = scaleToScreen(130) and is screenWidth minus
            // scaleToScreen(190) wide, so its right edge stops scaleToScreen(60) short of the
            // screen edge; end alignment keeps the number flush against that edge.
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(130), cursorY, 0, 0
            );
            valueText = new TextView(AppUtils.activity);
            valueText.setLayoutParams(AppUtils.layoutParams);
            // Stays "0" until refreshValue runs; this initial text carries no percent sign or
            // thousands format.
            valueText.setText("0");
            valueText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            valueText.setTextColor(Theme.colorBlack);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 7);
            valueText.setTypeface(AppUtils.regularFont);
            container.addView(valueText);
            // divider
            cursorY +=  AppUtils.scaleToScreen(70);
            // The divider sits scaleToScreen(70) below the row top, inside the 80-tall value box,
            // and runs from x = 30 to 40 scaled units short of the right edge.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.screenWidth - AppUtils.scaleToScreen(70), AppUtils.scaleToScreen(2)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            // Built through the shared AppUtils.stripView slot, so after this block that field
            // refers to this form's divider.
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorIndigo);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.stripView);
            // form submit button
            cursorY += AppUtils.scaleToScreen(80) + AppUtils.scaleToScreen(16);
            // The save button top is the row top plus scaleToScreen(80) and scaleToScreen(16),
            // each scaled separately and summed: 100 + 70 + 80 + 16 = 266 scaled units from the
            // top.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(180), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                (AppUtils.screenWidth / 2) - (AppUtils.scaleToScreen(200) / 2), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setText("Simpan");
            AppUtils.styleSecondaryButton(AppUtils.labelView);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp + 1);
            AppUtils.labelView.setTypeface(AppUtils.boldFont);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(8));
            // Setting params last still uses the ones built just above, because nothing between
            // them reassigns AppUtils.layoutParams.
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.labelView);
            // shortcut discount
            cursorY += AppUtils.scaleToScreen(90);
            // The shortcut label sits scaleToScreen(90) below the save button top, at 266 + 90 =
            // 356 scaled units.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(300), AppUtils.scaleToScreen(36)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Shortcut Diskon (+)");
            AppUtils.labelView.setTextColor(Theme.colorBlack);
            AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            AppUtils.labelView.setTypeface(AppUtils.regularFont);
            container.addView(AppUtils.labelView);
            // The label is only 36 tall, so the step here is 60 rather than the 90 used between
            // the 70-tall button rows; the first button row lands at 356 + 60 = 416 scaled units.
            cursorY += AppUtils.scaleToScreen(60);
            // percent 10
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            // Shortcut buttons form a three-column grid with left margins 30, 220 and 410 and
            // width 170, leaving a 20-unit gap between columns; the 90 step between rows likewise
            // leaves 20 between 70-tall rows.
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("10 %");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(9));
            container.addView(AppUtils.labelView);
            // percent 5
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(220), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("5 %");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(10));
            container.addView(AppUtils.labelView);
            // percent 1
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(410), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("1 %");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(11));
            container.addView(AppUtils.labelView);
            // rp 100,000
            cursorY += AppUtils.scaleToScreen(90);
            // Amount rows follow every 90 scaled units, at 506, 596, 686 and 776 for the four rows
            // from Rp 100,000 down to Rp 100 and Set 0.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 100,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(12));
            container.addView(AppUtils.labelView);
            // rp 50,000
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(220), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 50,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(13));
            container.addView(AppUtils.labelView);
            // rp 20,000
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(410), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 20,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(14));
            container.addView(AppUtils.labelView);
            // rp 10,000
            cursorY += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 10,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(15));
            container.addView(AppUtils.labelView);
            // rp 5000
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(220), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 5,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            // Codes restart at 0 here after 15: the Rp 5,000 to Set 0 buttons use 0 to 6, the Rp
            // 100,000 to Rp 10,000 buttons 12 to 15, and the header, save and percent buttons 7 to 11.
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(0));
            container.addView(AppUtils.labelView);
            // rp 2000
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(410), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 2,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(1));
            container.addView(AppUtils.labelView);
            // rp 1000
            cursorY += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 1,000");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(2));
            container.addView(AppUtils.labelView);
            // rp 500
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(220), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 500");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(3));
            container.addView(AppUtils.labelView);
            // rp 200
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(410), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 200");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(4));
            container.addView(AppUtils.labelView);
            // rp 100
            cursorY += AppUtils.scaleToScreen(90);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(30), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Rp 100");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(5));
            container.addView(AppUtils.labelView);
            // set 0
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                AppUtils.scaleToScreen(170), AppUtils.scaleToScreen(70)
            );
            // Set 0 takes the third column, so the middle slot of the last row stays empty.
            AppUtils.layoutParams.setMargins(
                AppUtils.scaleToScreen(410), cursorY, 0, 0
            );
            AppUtils.labelView = new TextView(AppUtils.activity);
            AppUtils.labelView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.labelView.setText("Set 0");
            AppUtils.styleOutlineButton(AppUtils.labelView);
            AppUtils.labelView.setOnClickListener(new ActionClickListener5(6));
            container.addView(AppUtils.labelView);
        } catch (Exception ex) {
            // An empty StringBuilder is passed, so the message holds only the container's tag, the
            // segment text and the exception message.
            FormHelper.showFormError(container, new StringBuilder(), "\ncreate_form\n", ex);
        }
        // form created
        formCreated = true;
    }

    /**
     * Re-renders valueText from mode and the matching field. For example, mode "perc" with percent
     * 120 stores 100 and shows "100%", while mode "amount" with amount 25000 shows it through
     * AppUtils.thousandsFormat. Before createForm, valueText is null, and the resulting exception
     * is caught and shown as an error dialog.
     */
    public static void refreshValue() {
        try {
            // equals is called on mode itself, so a null mode throws and ends in the catch below
            // instead of matching neither branch.
            if (mode.equals("perc")) {
                // Only the upper bound is clamped, and the clamped value is written back to the
                // field, so later reads see 100.
                if (percent > 100) { percent = 100; }
                valueText.setText(String.valueOf(percent) + "%");
            } else if (mode.equals("amount")) {
                valueText.setText(AppUtils.thousandsFormat.format(amount));
            }
        } catch (Exception ex) {
            // The dialog shows a fixed prefix followed by the exception message; the displayed
            // text keeps whatever it held before.
            AppUtils.showErrorDialog("sales_transaction_paid\ntotal_amount\n" + ex.getMessage());
        }
    }
}
