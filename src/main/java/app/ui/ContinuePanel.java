/*
 * Builds a scrollable panel with a title row, a forward-arrow icon and one hint TextView, but only
 * on the first call. Each call then swaps that panel into AppUtils.bodyLayout in place of
 * AppUtils.currentScreen. The static fields keep the built views, so later calls reuse the same
 * panel and arrow listener.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class ContinuePanel {

    public static Boolean initialized = false;

    public static FrameLayout
        panel;

    public static ScrollView
        scrollView;

    public static LinearLayout
        contentLayout;

    public static ImageView
        arrowIcon;

    public static TextView
        hintText;

    public static void createPanel() {

        if(!initialized) {

            panel = new FrameLayout(AppUtils.activity);

            arrowIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithNext(panel,arrowIcon,"Tanda panah untuk lanjut >>");
            // Tag 0 is how ActionClickListener identifies the arrow tap.
            arrowIcon.setOnClickListener(new ActionClickListener(0));

            // scrollview
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth,(AppUtils.panelHeight - (AppUtils.scaleToScreen(5) + AppUtils.titleBarHeight)));
            // The top margin of scale(2) plus titleBarHeight puts the scroll area under the title
            // row. Its height takes that bar plus scale(5) off panelHeight, so the bottom edge
            // stays inside the panel.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(1),AppUtils.scaleToScreen(2) + AppUtils.titleBarHeight,AppUtils.scaleToScreen(1),AppUtils.scaleToScreen(1));
            scrollView = new ScrollView(AppUtils.activity);
            scrollView.setLayoutParams(AppUtils.layoutParams);
            panel.addView(scrollView);

            // content layout
            contentLayout = new LinearLayout(AppUtils.activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);

            // hint text
            AppUtils.panelText = "";
            hintText = new TextView(AppUtils.activity);
            // This reads the shared AppUtils.panelText that was just set to empty, so the hint
            // starts blank, and only on the first build.
            hintText.setText(AppUtils.panelText);
            hintText.setPadding(AppUtils.scaleToScreen(22),AppUtils.scaleToScreen(22),AppUtils.scaleToScreen(22),AppUtils.scaleToScreen(22));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppUtils.textSizeSp + 2);
            hintText.setTypeface(AppUtils.regularFont);
            contentLayout.addView(hintText);

            initialized = true;

        }

        // Removing the old screen before adding lets the same panel be shown again when it is
        // already current. addView on a view that still has a parent throws IllegalStateException.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = panel;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);

    }
}
