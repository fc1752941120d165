/*
 * Builds and shows a screen with one tappable row for each entry of ReceiptData.bebanCodes, each
 * titled from ReceiptData.bebanNames. show() creates the frame, header, scroll view and lists only
 * on its first call. On every call it swaps the frame into AppUtils.bodyLayout and rebuilds all
 * rows from the current data. Each row holds a title, a gray separator, a menu icon and an action
 * block with one button; several of these views carry their row index as a tag for the
 * ActionClickListener instances. Every layout step overwrites the shared AppUtils.layoutParams
 * before using it.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;

import buku.kost.R;

import java.util.ArrayList;

/**
 * All members are static. The four lists are index-aligned, so entry i of detailFrames,
 * detailTitles, actionFrames and editLabels all belong to row i.
 */
public abstract class ExpenseForm2 {

    public static FrameLayout contentFrame;

    public static ImageView headerIcon;

    public static ArrayList<FrameLayout> detailFrames;

    public static ArrayList<TextView> detailTitles;

    public static ScrollView detailScroll;

    public static LinearLayout detailLayout;

    public static ArrayList<FrameLayout> actionFrames;

    public static ArrayList<TextView> editLabels;

    /**
     * Set true after the first show() whether or not building succeeded, so a build that threw is
     * not retried on later calls.
     */
    public static Boolean initialized;

    /**
     * Starts at zero. The first show() raises it by the header height to place the scroll view,
     * and each row build then resets it to scaleToScreen(0).
     */
    public static Integer topOffset;

    static {
        initialized = Boolean.FALSE;
        topOffset = 0;
    }

    public static void show() {
        if (!initialized) {
            try {
                contentFrame = new FrameLayout(AppUtils.activity);

                headerIcon = new ImageView(AppUtils.activity);

                AppUtils.buildTitleRowWithClose(contentFrame, headerIcon, "Beban Usaha");
                headerIcon.setOnClickListener(new ActionClickListener(16));

                // The header takes the top 80 scaled units, so the scroll view begins below it.
                // Because this block runs only once, the offset is added a single time.
                topOffset += AppUtils.scaleToScreen(80);

                // The scroll view fills the panel below the header with 5 units to spare. For
                // example, with a panel height of 1200 and identity scaling, 1200 - (80 + 5) =
                // 1115.
                int scrollHeight = AppUtils.panelHeight - (topOffset + AppUtils.scaleToScreen(5));
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, scrollHeight);
                AppUtils.layoutParams.setMargins(0, topOffset, 0, 0);
                detailScroll = new ScrollView(AppUtils.activity);
                detailScroll.setLayoutParams(AppUtils.layoutParams);
                contentFrame.addView(detailScroll);

                // This first layout is never added to the scroll view; the rebuild below replaces
                // it with a vertical one before any row is added.
                detailLayout = new LinearLayout(AppUtils.activity);

                detailFrames = new ArrayList<FrameLayout>();

                detailTitles = new ArrayList<TextView>();

                actionFrames = new ArrayList<FrameLayout>();

                editLabels = new ArrayList<TextView>();
            }
            catch (Exception exc) {
                FormHelper.showFormError(contentFrame, new StringBuilder(), "\ncreate_form\n", exc);
            }
            initialized = true;
        }
        // The previously current screen is taken out of the body layout and this frame takes its
        // place.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = contentFrame;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        try {
            // Each call discards the previous rows: the lists are emptied and replaced, and the
            // old layout is detached, so rows from an earlier call never mix with the new ones.
            detailFrames.clear();
            detailFrames = new ArrayList<FrameLayout>();
            detailTitles.clear();
            detailTitles = new ArrayList<TextView>();
            actionFrames.clear();
            actionFrames = new ArrayList<FrameLayout>();
            editLabels.clear();
            editLabels = new ArrayList<TextView>();
            detailLayout.removeAllViews();
            detailScroll.removeView(detailLayout);
            detailLayout = new LinearLayout(AppUtils.activity);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            detailScroll.addView(detailLayout);
                // Builds one row per beban code. The title reads bebanNames at the same index, so
                // that list must be at least as long; otherwise the get throws, the catch below
                // reports it, and the rows built so far stay in place.
                for (int row = 0; row < ReceiptData.bebanCodes.size(); row++) {
                    int rowHeight = AppUtils.scaleToScreen(90);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, rowHeight);
                    AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                    detailFrames.add(new FrameLayout(AppUtils.activity));
                    // The row index as tag lets the shared click listener tell which row was
                    // tapped.
                    detailFrames.get(row).setTag(row);
                    detailFrames.get(row).setLayoutParams(AppUtils.layoutParams);
                    detailFrames.get(row).setOnClickListener(new ActionClickListener(17));
                    detailLayout.addView(detailFrames.get(row));

                    // Reset to zero so each title starts at the top of its own 90-unit row rather
                    // than at the header offset.
                    topOffset = AppUtils.scaleToScreen(0);

                    // The title starts 35 units in and leaves 185 units free on the right for the
                    // action block and the menu icon.
                    int titleWidth = AppUtils.screenWidth - AppUtils.scaleToScreen(185);
                    int titleHeight = AppUtils.scaleToScreen(88);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(35), topOffset, 0, 0);
                    detailTitles.add(new TextView(AppUtils.activity));
                    detailTitles.get(row).setLayoutParams(AppUtils.layoutParams);
                    detailTitles.get(row).setText(ReceiptData.bebanNames.get(row));
                    detailTitles.get(row).setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                    detailTitles.get(row).setTypeface(AppUtils.regularFont);
                    detailTitles.get(row).setTextColor(Theme.colorBlack);
                    detailTitles.get(row).setGravity(Gravity.CENTER_VERTICAL);
                    detailFrames.get(row).addView(detailTitles.get(row));
                    int lineWidth = AppUtils.screenWidth - AppUtils.scaleToScreen(60);
                    int lineHeight = AppUtils.scaleToScreen(2);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(lineWidth, lineHeight);
                    // A 2-unit gray line at y 88 closes the bottom of the 90-unit row, inset 30
                    // units on each side.
                    AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), AppUtils.scaleToScreen(88), 0, 0);
                    AppUtils.stripView = new View(AppUtils.activity);
                    AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                    AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                    detailFrames.get(row).addView(AppUtils.stripView);

                    // With a 720-wide screen and identity scaling, the block's left edge is 720 -
                    // 150 - 80 = 490, so it spans 490 to 640, and the menu icon then covers 640 to
                    // 716.
                    int actionWidth = AppUtils.scaleToScreen(150);
                    int actionHeight = AppUtils.scaleToScreen(90);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(actionWidth, actionHeight);
                    // The action block sits 80 units in from the right edge, just left of the menu
                    // icon; it is not added to the row here (the menu icon toggles it), and its
                    // tag starts as "off".
                    AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(150) - AppUtils.scaleToScreen(80), 0, 0, 0);
                    actionFrames.add(new FrameLayout(AppUtils.activity));
                    actionFrames.get(row).setTag("off");
                    actionFrames.get(row).setLayoutParams(AppUtils.layoutParams);
                    AppUtils.linearContainer = new LinearLayout(AppUtils.activity);
                    AppUtils.linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                    actionFrames.get(row).addView(AppUtils.linearContainer);
                    editLabels.add(new TextView(AppUtils.activity));
                    // Tagged with the row index like its row frame, so its click handler knows
                    // which row it belongs to.
                    editLabels.get(row).setTag(row);
                    editLabels.get(row).setText("Ubah");
                    AppUtils.styleSecondaryButton(editLabels.get(row));
                    editLabels.get(row).setWidth(AppUtils.scaleToScreen(150));
                    editLabels.get(row).setHeight(AppUtils.scaleToScreen(90));
                    editLabels.get(row).setOnClickListener(new ActionClickListener(18));
                    AppUtils.linearContainer.addView(editLabels.get(row));
                    int iconSize = AppUtils.scaleToScreen(76);
                    int iconSpacing = AppUtils.scaleToScreen(6);
                    AppUtils.layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                    // The 76-unit icon sits 80 units from the right edge and 6 units down, roughly
                    // centring it in the 90-unit row.
                    AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(80), iconSpacing, 0, 0);
                    AppUtils.iconView = new ImageView(AppUtils.activity);
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_menu));
                    AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                    AppUtils.iconView.setTag(row);
                    AppUtils.iconView.setOnClickListener(new ActionClickListener(19));
                    detailFrames.get(row).addView(AppUtils.iconView);
                }
        }
        catch (Exception exc) {
            // Any failure while filling rows ends up here; the dialog text is a fixed label
            // followed by the exception message.
            AppUtils.showErrorDialog(("customer\ncreate_detail_fill\n" + exc.getMessage()));
        }
    }
}
