package app.ui;

import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Static "continue" panel: a title row with a next arrow above a scrolling hint text.
 */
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

    /**
     * Builds the views on first call only, then always swaps the panel into the body layout, so
     * repeated calls just reshow it.
     */
    public static void createPanel() {

        if(!initialized) {

            panel = new FrameLayout(Globals.activity);

            arrowIcon = new ImageView(Globals.activity);
            Globals.buildTitleRowWithNext(panel,arrowIcon,"Tanda panah untuk lanjut >>");
            // Tag 0 is how ContinueClickListener identifies the arrow tap.
            arrowIcon.setOnClickListener(new ContinueClickListener(0));

            // scrollview
            Globals.layoutParams = new FrameLayout.LayoutParams(Globals.screenWidth,(Globals.panelHeight - (Globals.scaleToScreen(5) + Globals.buttonHeight)));
            Globals.layoutParams.setMargins(Globals.scaleToScreen(1),Globals.scaleToScreen(2) + Globals.buttonHeight,Globals.scaleToScreen(1),Globals.scaleToScreen(1));
            scrollView = new ScrollView(Globals.activity);
            scrollView.setLayoutParams(Globals.layoutParams);
            panel.addView(scrollView);

            // content layout
            contentLayout = new LinearLayout(Globals.activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);

            // hint text
            Globals.textLabel = "";
            hintText = new TextView(Globals.activity);
            hintText.setText(Globals.textLabel);
            hintText.setPadding(Globals.scaleToScreen(22),Globals.scaleToScreen(22),Globals.scaleToScreen(22),Globals.scaleToScreen(22));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Globals.textSizeSp + 2);
            hintText.setTypeface(Globals.regularFont);
            contentLayout.addView(hintText);

            initialized = true;

        }

        // Done on every call, even when the panel is already built, so returning to it replaces
        // whatever panel is showing.
        Globals.bodyLayout.removeView(Globals.frameContainer);
        Globals.frameContainer = panel;
        Globals.bodyLayout.addView(Globals.frameContainer);

    }
}
