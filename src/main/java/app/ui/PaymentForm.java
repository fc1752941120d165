/*
 * Builds a fixed-position payment screen in one FrameLayout and keeps the total, paid and change
 * views in static fields so other code can reach them. buildForm stacks rows from top to bottom by
 * advancing the offsetY cursor, placing each view with absolute margins run through scaleToScreen.
 * It wires the close icon and every button to ActionClickListener5, each with its own numeric
 * code. refreshChange derives the change from the booking amounts in ReceiptData and recolors
 * changeView, so buildForm must have run first for the change to be shown. Exceptions in either
 * method are caught and reported in a dialog rather than thrown to the caller.
 */
package app.ui;

import static app.ui.Theme.colorBlack;
import static app.ui.Theme.colorDarkGray;
import static app.ui.Theme.colorIndigo;
import static app.ui.Theme.colorRed;
import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.buildTitleRowWithClose;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.boldFont;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.showErrorDialog;
import static app.ui.AppUtils.styleOutlineButton;
import static app.ui.AppUtils.styleSecondaryButton;
import static app.ui.AppUtils.textSizeSp;
import static app.ui.AppUtils.thousandsFormat;
import static app.ui.FormHelper.showFormError;
import static app.printer.ReceiptData.bookingGrandTotal;
import static app.printer.ReceiptData.bookingPayment;
import static app.printer.ReceiptData.bookingChange;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * All members are static, so there is one payment screen per process, and each call to buildForm
 * replaces the views held here.
 */
public abstract class PaymentForm {
    // Payment screen: total (read-only), amount paid, change display
    public static FrameLayout root;
    /**
     * The three value views start as "0" and are right-aligned; refreshChange writes only
     * changeView.
     */
    public static TextView totalView;
    public static TextView paidView;
    public static TextView changeView;
    /**
     * Running top margin for the next row; once buildForm finishes it holds the top of the last
     * button row.
     */
    public static int offsetY;
    /**
     * Set to TRUE at the end of buildForm, even when the build threw and the error was reported.
     */
    public static Boolean built;
    public static ImageView icon;

    static { built = Boolean.FALSE; }

    /**
     * Each call creates a new root and new views and overwrites the static fields, so views from
     * an earlier call are no longer held by this class.
     */
    public static void buildForm() {
        try {
            root = new FrameLayout(activity);
            icon = new ImageView(activity);
            // The title row and close icon are placed into root first; the click handler is
            // attached afterwards with code 21.
            buildTitleRowWithClose(root, icon, "Pembayaran");
            icon.setOnClickListener(new ActionClickListener5(21));

            // The first row starts 100 scaled units from the top of root.
            offsetY = scaleToScreen(100);

            // layoutParams and labelView are shared globals that get reassigned for each view; a
            // view keeps the params object it was given, so the next assignment does not affect
            // it.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(100), scaleToScreen(50));
            // Each label sits scaleToScreen(6) lower than the top of the value beside it, while
            // the value uses the same offsetY without that offset.
            layoutParams.setMargins(scaleToScreen(30), offsetY + scaleToScreen(6), 0, 0);  // "Total"
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Total");
            labelView.setTextColor(colorDarkGray);
            // COMPLEX_UNIT_SP is scaled pixels, so sizes follow the user's font setting; labels are
            // textSizeSp + 5 and values textSizeSp + 7.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 5);
            labelView.setTypeface(regularFont);
            root.addView(labelView);

            // Value column: it starts at scaleToScreen(130) and is screenWidth minus
            // scaleToScreen(190) wide, so it ends scaleToScreen(60) short of screenWidth; for
            // example, if scaleToScreen returned its argument and screenWidth were 720, it would
            // span 130 to 660.
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(190), scaleToScreen(50));
            layoutParams.setMargins(scaleToScreen(130), offsetY, 0, 0);  // Total amount (read-only)
            totalView = new TextView(activity);
            totalView.setLayoutParams(layoutParams);
            totalView.setText("0");
            totalView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            totalView.setTextColor(colorBlack);
            totalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 7);
            totalView.setTypeface(regularFont);
            root.addView(totalView);
            // The next row starts 80 scaled units lower, which leaves 30 under the 50-tall total
            // row.
            offsetY += scaleToScreen(80);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(100), scaleToScreen(50));
            layoutParams.setMargins(scaleToScreen(30), offsetY + scaleToScreen(6), 0, 0);  // "Bayar"
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Bayar");
            labelView.setTextColor(colorIndigo);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 5);
            labelView.setTypeface(regularFont);
            root.addView(labelView);

            // The paid value box is 80 scaled units tall, taller than the 50 used for total and
            // change.
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(190), scaleToScreen(80));
            layoutParams.setMargins(scaleToScreen(130), offsetY, 0, 0);  // Amount paid
            paidView = new TextView(activity);
            paidView.setLayoutParams(layoutParams);
            paidView.setText("0");
            paidView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            paidView.setTextColor(colorBlack);
            paidView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 7);
            paidView.setTypeface(regularFont);
            root.addView(paidView);
            // The cursor advances 70 scaled units from the top of the paid row to reach the
            // divider.
            offsetY += scaleToScreen(70);

            // The divider is 2 scaled units tall, starts at scaleToScreen(30) and is screenWidth
            // minus scaleToScreen(70) wide, so it stops scaleToScreen(40) short of screenWidth.
            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(70), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);  // Divider line
            // stripView is a shared global like layoutParams; root keeps this instance after the
            // field is reassigned.
            stripView = new View(activity);
            stripView.setBackgroundColor(colorIndigo);
            stripView.setLayoutParams(layoutParams);
            root.addView(stripView);
            // A 20-unit step separates the divider from the change row.
            offsetY += scaleToScreen(20);

            // This label is 140 scaled units wide instead of the 100 used by the other labels,
            // leaving more room for its longer text.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(140), scaleToScreen(50));
            layoutParams.setMargins(scaleToScreen(30), offsetY + scaleToScreen(6), 0, 0);  // "Kembali"
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Kembali");
            labelView.setTextColor(colorDarkGray);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 5);
            labelView.setTypeface(regularFont);
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(190), scaleToScreen(50));
            layoutParams.setMargins(scaleToScreen(130), offsetY, 0, 0);  // Change display
            changeView = new TextView(activity);
            changeView.setLayoutParams(layoutParams);
            changeView.setText("0");
            changeView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            changeView.setTextColor(colorBlack);
            changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 7);
            changeView.setTypeface(regularFont);
            root.addView(changeView);
            // The cursor moves a total of 96 scaled units: 80 for the change row plus 16 of extra
            // space before the button.
            offsetY = offsetY + scaleToScreen(80) + scaleToScreen(16);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(180), scaleToScreen(70));
            // The left margin is half the screen width minus half of scaleToScreen(200) while the
            // box is scaleToScreen(180) wide; with identity scaling and screenWidth 720 the button
            // spans 260 to 440.
            layoutParams.setMargins((screenWidth / 2) - (scaleToScreen(200) / 2), offsetY, 0, 0);  // Simpan
            labelView = new TextView(activity);
            labelView.setText("Simpan");
            // The text size and bold typeface are set after styleSecondaryButton, so they override
            // any size or typeface that call applies.
            styleSecondaryButton(labelView);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp + 1);
            labelView.setTypeface(boldFont);
            // The save button uses code 22.
            labelView.setOnClickListener(new ActionClickListener5(22));
            labelView.setLayoutParams(layoutParams);
            root.addView(labelView);
            offsetY = offsetY + scaleToScreen(90);

            // Heading above the quick-amount grid, drawn at the base textSizeSp.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(300), scaleToScreen(36));
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);  // "Shortcut Bayar (+)"
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Shortcut Bayar (+)");
            labelView.setTextColor(colorBlack);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            labelView.setTypeface(regularFont);
            root.addView(labelView);
            offsetY += scaleToScreen(60);

            // --- Row 1: 100K, 50K, 20K ---
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            // Grid layout: columns start at 30, 220 and 410 scaled units and are 170 wide, which
            // leaves 20 between columns and ends at 580; rows are 70 tall and placed 90 apart,
            // leaving a 20 gap.
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 100,000");
            styleOutlineButton(labelView);
            // The listener receives only a code, never the button text. Codes 23 to 29 run in grid
            // order from Rp 100,000 to Rp 1,000, then Rp 500, Rp 200 and Rp 100 use 16 to 18.
            labelView.setOnClickListener(new ActionClickListener5(23));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(220), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 50,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(24));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(410), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 20,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(25));
            root.addView(labelView);
            // Each finished grid row moves the cursor down 90 scaled units.
            offsetY += scaleToScreen(90);

            // --- Row 2: 10K, 5K, 2K ---
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 10,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(26));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(220), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 5,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(27));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(410), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 2,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(28));
            root.addView(labelView);
            // Third row of the grid begins 90 scaled units lower.
            offsetY += scaleToScreen(90);

            // --- Row 3: 1K, 500, 200 ---
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 1,000");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(29));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(220), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 500");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(16));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(410), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 200");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(17));
            root.addView(labelView);
            // After this step offsetY holds the top of the last row, which is not advanced again.
            offsetY += scaleToScreen(90);

            // --- Row 4: 100, Byr Pas, Set 0 ---
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(30), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Rp 100");
            styleOutlineButton(labelView);
            labelView.setOnClickListener(new ActionClickListener5(18));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(220), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Byr Pas");
            styleOutlineButton(labelView);
            // "Byr Pas" uses code 19.
            labelView.setOnClickListener(new ActionClickListener5(19));
            root.addView(labelView);

            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(170), scaleToScreen(70));
            layoutParams.setMargins(scaleToScreen(410), offsetY, 0, 0);
            labelView = new TextView(activity);
            labelView.setLayoutParams(layoutParams);
            labelView.setText("Set 0");
            styleOutlineButton(labelView);
            // "Set 0" uses code 20, the last one in the grid.
            labelView.setOnClickListener(new ActionClickListener5(20));
            root.addView(labelView);
        } catch (Exception exception) {
            // The partly built root is passed along with a new StringBuilder and the create_form
            // tag, and any views added before the failure stay in root.
            showFormError(root, new StringBuilder(), "\ncreate_form\n", exception);
        }
        built = Boolean.TRUE;
    }

    /**
     * Change is bookingPayment minus bookingGrandTotal, stored in bookingChange; for example 50,000
     * minus 73,000 gives -23,000, which is shown in red, and zero or more is shown in black.
     */
    public static void refreshChange() {
        try {
            bookingChange = bookingPayment - bookingGrandTotal;
            if (bookingChange < 0) {
                changeView.setTextColor(colorRed);
            } else {
                changeView.setTextColor(colorBlack);
            }
            // thousandsFormat keeps the sign, so a shortfall such as -23,000 is shown with its
            // minus sign in red.
            changeView.setText(thousandsFormat.format(bookingChange));
        } catch (Exception exception) {
            // If buildForm has not run, changeView is null and the NullPointerException lands
            // here, after bookingChange has already been updated.
            showErrorDialog("sales_transaction_paid\ntotal_amount\n" + exception.getMessage());
        }
    }
}
