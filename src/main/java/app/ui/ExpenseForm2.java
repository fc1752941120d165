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

    public static ImageView headerIcon;

    public static ArrayList<FrameLayout> detailFrames;

    public static ArrayList<TextView> detailTitles;

    public static ScrollView detailScroll;

    public static LinearLayout detailLayout;

    public static ArrayList<FrameLayout> actionFrames;

    public static ArrayList<TextView> editLabels;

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
                contentFrame = new FrameLayout(AppUtils.activity);

                headerIcon = new ImageView(AppUtils.activity);

                AppUtils.buildTitleRowWithClose(contentFrame, headerIcon, "Beban Usaha");
                headerIcon.setOnClickListener(new ActionClickListener(16));

                // topOffset is only added to here, so on the single first build it goes from 0 to
                // the scaled 80 just below the title row.
                topOffset += AppUtils.scaleToScreen(80);

                // The scroll area fills the panel under the title with a 5-unit bottom gap; for
                // example, a panel of 1000 with an offset of 80 gives 1000 - 85 = 915 before
                // scaling.
                int dialogHeight = AppUtils.panelHeight - (topOffset + AppUtils.scaleToScreen(5));
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, dialogHeight);
                AppUtils.layoutParams.setMargins(0, topOffset, 0, 0);
                detailScroll = new ScrollView(AppUtils.activity);
                detailScroll.setLayoutParams(AppUtils.layoutParams);
                contentFrame.addView(detailScroll);

                detailLayout = new LinearLayout(AppUtils.activity);

                detailFrames = new ArrayList();

                detailTitles = new ArrayList();

                actionFrames = new ArrayList();

                editLabels = new ArrayList();
            }
            catch (Exception exc) {
                StringBuilder builder = new StringBuilder();
                FormHelper.showFormError(contentFrame, builder, "\ncreate_form\n", exc);
            }
            // This is set even when construction threw, so a failed build is never retried and the
            // rebuild below can run on null views.
            initialized = true;
        }
        // Removing the current screen before adding this one keeps exactly one screen in
        // bodyLayout.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = contentFrame;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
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
            detailLayout = new LinearLayout(AppUtils.activity);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            detailScroll.addView(detailLayout);
                // Titles come from bebanNames at the same index, so bebanNames must be at least as
                // long as bebanCodes.
                for (int row = 0; row < ReceiptData.bebanCodes.size(); row++) {
                    int rowHeight = AppUtils.scaleToScreen(90);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, rowHeight);
                    AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                    detailFrames.add(new FrameLayout(AppUtils.activity));
                    ((FrameLayout) detailFrames.get(row)).setTag(row);
                    ((FrameLayout) detailFrames.get(row)).setLayoutParams(AppUtils.layoutParams);
                    ((FrameLayout) detailFrames.get(row)).setOnClickListener(new ActionClickListener(17));
                    detailLayout.addView((FrameLayout) detailFrames.get(row));

                    // This resets the shared static topOffset to 0 for positions inside a row; the
                    // scroll area keeps the value it was given on the first build.
                    topOffset = AppUtils.scaleToScreen(0);

                    int titleWidth = AppUtils.screenWidth - AppUtils.scaleToScreen(185);
                    int titleHeight = AppUtils.scaleToScreen(88);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(35), topOffset, 0, 0);
                    detailTitles.add(new TextView(AppUtils.activity));
                    ((TextView) detailTitles.get(row)).setLayoutParams(AppUtils.layoutParams);
                    ((TextView) detailTitles.get(row)).setText((CharSequence) ReceiptData.bebanNames.get(row));
                    ((TextView) detailTitles.get(row)).setTextSize(2, AppUtils.textSizeSp);
                    ((TextView) detailTitles.get(row)).setTypeface(AppUtils.regularFont);
                    ((TextView) detailTitles.get(row)).setTextColor(Theme.colorBlack);
                    ((TextView) detailTitles.get(row)).setGravity(16);
                    ((FrameLayout) detailFrames.get(row)).addView((TextView) detailTitles.get(row));
                    int lineWidth = AppUtils.screenWidth - AppUtils.scaleToScreen(60);
                    int lineHeight = AppUtils.scaleToScreen(2);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(lineWidth, lineHeight);
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), AppUtils.scaleToScreen(88), 0, 0);
                    AppUtils.stripView = new View(AppUtils.activity);
                    AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                    AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                    ((FrameLayout) detailFrames.get(row)).addView(AppUtils.stripView);

                    int actionWidth = AppUtils.scaleToScreen(150);
                    int actionHeight = AppUtils.scaleToScreen(90);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(actionWidth, actionHeight);
                    // The action block sits 80 units in from the right edge, just left of the menu
                    // icon; it is not added to the row here (the menu icon toggles it), and its
                    // tag starts as "off".
                    AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(150) - AppUtils.scaleToScreen(80), 0, 0, 0);
                    actionFrames.add(new FrameLayout(AppUtils.activity));
                    ((FrameLayout) actionFrames.get(row)).setTag("off");
                    ((FrameLayout) actionFrames.get(row)).setLayoutParams(AppUtils.layoutParams);
                    AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
                    AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                    ((FrameLayout) actionFrames.get(row)).addView(AppUtils.linearContainer);
                    editLabels.add(new TextView(AppUtils.activity));
                    ((TextView) editLabels.get(row)).setTag(row);
                    ((TextView) editLabels.get(row)).setText("Ubah");
                    AppUtils.styleSecondaryButton((TextView) editLabels.get(row));
                    ((TextView) editLabels.get(row)).setWidth(AppUtils.scaleToScreen(150));
                    ((TextView) editLabels.get(row)).setHeight(AppUtils.scaleToScreen(90));
                    ((TextView) editLabels.get(row)).setOnClickListener(new ActionClickListener(18));
                    AppUtils.linearContainer.addView((TextView) editLabels.get(row));
                    int iconSize = AppUtils.scaleToScreen(76);
                    int iconSpacing = AppUtils.scaleToScreen(6);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                    // The icon sits 6 units down so that the 76-unit square fits inside the
                    // 90-unit row.
                    AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(80), iconSpacing, 0, 0);
                    AppUtils.iconView = new ImageView(AppUtils.activity);
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_menu));
                    AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.iconView.setTag(row);
                    AppUtils.iconView.setOnClickListener(new ActionClickListener(19));
                    ((FrameLayout) detailFrames.get(row)).addView(AppUtils.iconView);
                }
        }
        catch (Exception exc) {
            // Any failure while building the rows shows a dialog, and rows built before the
            // failure stay on screen.
            AppUtils.showErrorDialog(("customer\ncreate_detail_fill\n" + exc.getMessage()));
        }
    }
}
