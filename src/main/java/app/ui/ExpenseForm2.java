package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;

import buku.kost.R;

import java.util.ArrayList;

public abstract class ExpenseForm2 {

    public static FrameLayout contentFrame;

    public static ImageView addImage;

    public static ArrayList detailFrames;

    public static ArrayList detailTitles;

    public static ScrollView detailScroll;

    public static LinearLayout detailLayout;

    public static ArrayList actionFrames;

    public static ArrayList editLabels;

    public static Boolean initialized;

    public static Integer topOffset;

    static {
        initialized = Boolean.FALSE;
        topOffset = 0;
    }

    /**
     * Builds the expense screen once, then on every call swaps it into the body and rebuilds one
     * row per entry in ReceiptData.bebanCodes.
     */
    public static void show() {
        if (!initialized) {
            try {
                contentFrame = new FrameLayout(AppGlobals.activity);

                addImage = new ImageView(AppGlobals.activity);

                AppGlobals.buildTitleRowWithClose(contentFrame, addImage, "Beban Usaha");
                addImage.setOnClickListener(new ActionClickListener(16));

                // topOffset is only added to here, so on the single first build it goes from 0 to
                // the scaled 80 just below the title row.
                topOffset += AppGlobals.scaleToScreen(80);

                // The scroll area fills the panel under the title with a 5-unit bottom gap; for
                // example, a panel of 1000 with an offset of 80 gives 1000 - 85 = 915 before
                // scaling.
                int dialogHeight = AppGlobals.panelHeight - (topOffset + AppGlobals.scaleToScreen(5));
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth, dialogHeight);
                AppGlobals.layoutParams.setMargins(0, topOffset, 0, 0);
                detailScroll = new ScrollView(AppGlobals.activity);
                detailScroll.setLayoutParams(AppGlobals.layoutParams);
                contentFrame.addView(detailScroll);

                detailLayout = new LinearLayout(AppGlobals.activity);

                detailFrames = new ArrayList();

                detailTitles = new ArrayList();

                actionFrames = new ArrayList();

                editLabels = new ArrayList();
            }
            catch (Exception exc) {
                StringBuilder builder = new StringBuilder();
                FormHelper.logFormError(contentFrame, builder, "\ncreate_form\n", exc);
            }
            // This is set even when construction threw, so a failed build is never retried and the
            // rebuild below can run on null views.
            initialized = true;
        }
        // Removing the current screen before adding this one keeps exactly one screen in
        // bodyLayout.
        AppGlobals.bodyLayout.removeView(AppGlobals.frameContainer);
        AppGlobals.frameContainer = contentFrame;
        AppGlobals.bodyLayout.addView(AppGlobals.frameContainer);
        try {
            // Every row list is emptied and replaced, so row indexes always start at 0 and match
            // the tags set below.
            detailFrames.clear();
            detailFrames = new ArrayList();
            detailTitles.clear();
            detailTitles = new ArrayList();
            actionFrames.clear();
            actionFrames = new ArrayList();
            editLabels.clear();
            editLabels = new ArrayList();
            detailLayout.removeAllViews();
            // The old inner layout is detached before a new one is added, because a ScrollView
            // holds only one direct child.
            detailScroll.removeView(detailLayout);
            detailLayout = new LinearLayout(AppGlobals.activity);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            detailScroll.addView(detailLayout);
                // Titles come from bebanNames at the same index, so bebanNames must be at least as
                // long as bebanCodes.
                for (int row = 0; row < ReceiptData.bebanCodes.size(); row++) {
                    int rowHeight = AppGlobals.scaleToScreen(90);
                    AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth, rowHeight);
                    AppGlobals.layoutParams.setMargins(0, 0, 0, 0);
                    detailFrames.add(new FrameLayout(AppGlobals.activity));
                    ((FrameLayout) detailFrames.get(row)).setTag(row);
                    ((FrameLayout) detailFrames.get(row)).setLayoutParams(AppGlobals.layoutParams);
                    ((FrameLayout) detailFrames.get(row)).setOnClickListener(new ActionClickListener(17));
                    detailLayout.addView((FrameLayout) detailFrames.get(row));

                    // This resets the shared static topOffset to 0 for positions inside a row; the
                    // scroll area keeps the value it was given on the first build.
                    topOffset = AppGlobals.scaleToScreen(0);

                    int titleWidth = AppGlobals.screenWidth - AppGlobals.scaleToScreen(185);
                    int titleHeight = AppGlobals.scaleToScreen(88);
                    AppGlobals.layoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                    AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(35), topOffset, 0, 0);
                    detailTitles.add(new TextView(AppGlobals.activity));
                    ((TextView) detailTitles.get(row)).setLayoutParams(AppGlobals.layoutParams);
                    ((TextView) detailTitles.get(row)).setText((CharSequence) ReceiptData.bebanNames.get(row));
                    ((TextView) detailTitles.get(row)).setTextSize(2, AppGlobals.textSizeSp);
                    ((TextView) detailTitles.get(row)).setTypeface(AppGlobals.regularFont);
                    ((TextView) detailTitles.get(row)).setTextColor(Palette.colorBlack);
                    ((TextView) detailTitles.get(row)).setGravity(16);
                    ((FrameLayout) detailFrames.get(row)).addView((TextView) detailTitles.get(row));
                    int lineWidth = AppGlobals.screenWidth - AppGlobals.scaleToScreen(60);
                    int lineHeight = AppGlobals.scaleToScreen(2);
                    AppGlobals.layoutParams = new FrameLayout.LayoutParams(lineWidth, lineHeight);
                    AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), AppGlobals.scaleToScreen(88), 0, 0);
                    AppGlobals.currentView = new View(AppGlobals.activity);
                    AppGlobals.currentView.setBackgroundColor(Palette.colorGray);
                    AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
                    ((FrameLayout) detailFrames.get(row)).addView(AppGlobals.currentView);

                    int actionWidth = AppGlobals.scaleToScreen(150);
                    int actionHeight = AppGlobals.scaleToScreen(90);
                    AppGlobals.layoutParams = new FrameLayout.LayoutParams(actionWidth, actionHeight);
                    // The action block sits 80 units in from the right edge, just left of the menu
                    // icon; it is never added to the row, and its tag starts as "off".
                    AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(150) - AppGlobals.scaleToScreen(80), 0, 0, 0);
                    actionFrames.add(new FrameLayout(AppGlobals.activity));
                    ((FrameLayout) actionFrames.get(row)).setTag("off");
                    ((FrameLayout) actionFrames.get(row)).setLayoutParams(AppGlobals.layoutParams);
                    AppGlobals.linearContainer = new LinearLayout(AppGlobals.activity);
                    AppGlobals.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                    ((FrameLayout) actionFrames.get(row)).addView(AppGlobals.linearContainer);
                    editLabels.add(new TextView(AppGlobals.activity));
                    ((TextView) editLabels.get(row)).setTag(row);
                    ((TextView) editLabels.get(row)).setText("Ubah");
                    AppGlobals.styleSecondaryButton((TextView) editLabels.get(row));
                    ((TextView) editLabels.get(row)).setWidth(AppGlobals.scaleToScreen(150));
                    ((TextView) editLabels.get(row)).setHeight(AppGlobals.scaleToScreen(90));
                    ((TextView) editLabels.get(row)).setOnClickListener(new ActionClickListener(18));
                    AppGlobals.linearContainer.addView((TextView) editLabels.get(row));
                    int iconSize = AppGlobals.scaleToScreen(76);
                    int iconSpacing = AppGlobals.scaleToScreen(6);
                    AppGlobals.layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                    // The icon sits 6 units down so that the 76-unit square fits inside the
                    // 90-unit row.
                    AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(80), iconSpacing, 0, 0);
                    AppGlobals.iconView = new ImageView(AppGlobals.activity);
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_menu));
                    AppGlobals.iconView.setLayoutParams(AppGlobals.layoutParams);
                    AppGlobals.iconView.setTag(row);
                    AppGlobals.iconView.setOnClickListener(new ActionClickListener(19));
                    ((FrameLayout) detailFrames.get(row)).addView(AppGlobals.iconView);
                }
        }
        catch (Exception exc) {
            // Any failure while building the rows shows a dialog, and rows built before the
            // failure stay on screen.
            AppGlobals.showErrorDialog(("customer\ncreate_detail_fill\n" + exc.getMessage()));
        }
    }
}
