/*
 * Shows a printer settings screen whose views live in static fields. The first call to
 * showScreen() builds a title row, an add-printer icon, a separator and an empty scroll panel;
 * every call then puts rootLayout into bodyLayout as the current screen and rebuilds the panel
 * content. The panel gets at most one row, for ReceiptData.printerName when it is non-empty, with
 * a test-print button. Clicks go to ReceiptClickHandler under codes 26 to 28, and the shared
 * AppUtils scratch fields are overwritten along the way.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;

import buku.kost.R;

import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.iconView;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.groupLayout;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.styleSecondaryButton;

public abstract class PrinterSettingsScreen {
    /**
     * Set after the build's try block, so a build that threw is not attempted again.
     */
    public static Boolean created = false;
    /**
     * printerListLayout is replaced on each showScreen call, while rootLayout is kept once built.
     */
    public static FrameLayout rootLayout, printerListLayout;
    public static ImageView headerIcon;
    public static ScrollView scrollView;
    /**
     * Running y in unscaled units: 80 for the add row, 176 for the panel top, then reused as 25
     * for the label inside the printer row.
     */
    public static int topOffset;

    /**
     * Build and fill have separate error handling: a build failure is reported as "create_form"
     * and the screen is still swapped in; a fill failure is reported as "detail_fill".
     */
    public static void showScreen() {
        if (!created) {
            try {
                // Root layout
                rootLayout = new FrameLayout(activity);
                headerIcon = new ImageView(activity);
                AppUtils.buildTitleRowWithClose(rootLayout, headerIcon, "Pengaturan Printer");
                headerIcon.setOnClickListener(new ReceiptClickHandler(26));

                // Add printer button
                topOffset = scaleToScreen(80);
                layoutParams = new FrameLayout.LayoutParams(scaleToScreen(66), scaleToScreen(66));
                // The 66-unit icon with an 8-unit top offset is centered in the 82-unit band above
                // the separator: (82 - 66) / 2 = 8.
                layoutParams.setMargins(scaleToScreen(40), topOffset + scaleToScreen(8), 0, 0);
                iconView = new ImageView(activity);
                iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_plus));
                iconView.setLayoutParams(layoutParams);
                iconView.setOnClickListener(new ReceiptClickHandler(27));
                rootLayout.addView(iconView);
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(62), scaleToScreen(2));
                layoutParams.setMargins(scaleToScreen(30), topOffset + scaleToScreen(82), 0, 0);
                stripView = new View(activity);
                stripView.setBackgroundColor(Theme.colorGray);
                stripView.setLayoutParams(layoutParams);
                rootLayout.addView(stripView);
                // 80 + 96 = 176, so the panel starts 12 units below the separator's bottom edge at
                // 164.
                topOffset += scaleToScreen(96);

                // Printers list panel
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(4),
                        panelHeight - topOffset);
                // The panel height panelHeight - topOffset fills the rest of the screen, with
                // 2-unit side margins.
                layoutParams.setMargins(scaleToScreen(2), topOffset, scaleToScreen(2), scaleToScreen(2));
                scrollView = new ScrollView(activity);
                scrollView.setLayoutParams(layoutParams);
                rootLayout.addView(scrollView);
                printerListLayout = new FrameLayout(activity);
                scrollView.addView(printerListLayout);
            } catch (Exception e) {
                FormHelper.showFormError(rootLayout, new StringBuilder(), "\ncreate_form\n", e);
            }

            created = true;
        }

        bodyLayout.removeView(currentScreen);
        currentScreen = rootLayout;
        bodyLayout.addView(currentScreen);
        try {
            // Old content is dropped by detaching and replacing printerListLayout, so repeated
            // calls don't stack rows.
            scrollView.removeView(printerListLayout);
            printerListLayout = new FrameLayout(activity);
            scrollView.addView(printerListLayout);

            // Stays 0, so the row's top margin is 0 and it sits at the top of the panel.
            int topParamFactor = 0;
            // With an empty printerName the panel stays empty.
            if (!ReceiptData.printerName.equals("")) {
                // Show current printer
                layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen(90));
                layoutParams.setMargins(0, scaleToScreen(90) * topParamFactor, 0, 0);
                groupLayout = new FrameLayout(activity);
                groupLayout.setLayoutParams(layoutParams);
                printerListLayout.addView(groupLayout);
                topOffset = scaleToScreen(25);
                layoutParams = new FrameLayout.LayoutParams(scaleToScreen(66), scaleToScreen(66));
                layoutParams.setMargins(scaleToScreen(40), scaleToScreen(8), 0, 0);
                iconView = new ImageView(activity);
                iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_printer));
                iconView.setLayoutParams(layoutParams);
                groupLayout.addView(iconView);
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(160), scaleToScreen(40));
                layoutParams.setMargins(scaleToScreen(140), topOffset, 0, 0);
                labelView = new TextView(activity);
                // The name label is set up through AppUtils.createLabel with the "left-top" option
                // and the params built just above.
                AppUtils.createLabel(ReceiptData.printerName, "left-top", layoutParams);
                groupLayout.addView(labelView);
                layoutParams = new FrameLayout.LayoutParams(scaleToScreen(150), scaleToScreen(54));
                // The button's top is 13 units above the name label's (25 - 13 = 12), and its
                // right edge is 40 units from the screen edge (190 - 150).
                layoutParams.setMargins(screenWidth - scaleToScreen(190), topOffset - scaleToScreen(13), 0, 0);
                labelView = new TextView(activity);
                labelView.setLayoutParams(layoutParams);
                labelView.setText("Coba cetak");
                styleSecondaryButton(labelView);
                // The test-print button fires code 28; the header icon uses 26 and the add icon
                // 27.
                labelView.setOnClickListener(new ReceiptClickHandler(28));
                groupLayout.addView(labelView);
                layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(60), scaleToScreen(2));
                layoutParams.setMargins(scaleToScreen(30), scaleToScreen(88), 0, 0);
                stripView = new View(activity);
                stripView.setBackgroundColor(Theme.colorGray);
                stripView.setLayoutParams(layoutParams);
                groupLayout.addView(stripView);
            }
        } catch (Exception e) {
            FormHelper.showFormError(rootLayout, new StringBuilder(), "\ndetail_fill\n", e);
        }
    }
}
