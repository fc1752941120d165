package app.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.printer.ReceiptData;

import buku.kost.R;

import java.util.ArrayList;

/**
 * Tenant list screen: a search field, a menu bar and one row per customer, all held in static
 * lists indexed by customer position.
 */
public abstract class TenantForm {

    public static int yOffset;

    public static FrameLayout formFrame;

    public static ImageView addIcon;

    public static ArrayList tenantFrames;

    public static ArrayList tenantInfos;

    public static ArrayList tenantActionFrames;

    public static ArrayList editButtons;

    public static ArrayList deleteButtons;

    public static ScrollView listScroll;

    public static LinearLayout listLayout;

    public static EditText searchInput;

    public static TextView searchHint;

    public static View divider;

    public static FrameLayout menuBar;

    public static TextView addTenantButton;

    public static TextView exportButton;

    public static Boolean initialized;

    public static Boolean searching;

    public static Boolean stopFilter;

    static {
        initialized = Boolean.FALSE;
        searching = Boolean.FALSE;
        stopFilter = Boolean.FALSE;
    }

    /**
     * Builds the screen and every tenant row; the initialized flag is set even if building throws.
     */
    public static void build() {
        try {
            formFrame = new FrameLayout(AppGlobals.activity);

            addIcon = new ImageView(AppGlobals.activity);

            AppGlobals.buildTitleRowWithClose(formFrame, addIcon, "Penyewa");
            addIcon.setOnClickListener(new ActionClickListener(22));

            yOffset = AppGlobals.scaleToScreen(80);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth, AppGlobals.scaleToScreen(90));
            // The cream band starts 10 units above yOffset so that it covers the search row and
            // the 90-unit menu bar.
            AppGlobals.layoutParams.setMargins(0, yOffset - AppGlobals.scaleToScreen(10), 0, 0);
            AppGlobals.currentView = new View(AppGlobals.activity);
            AppGlobals.currentView.setBackgroundColor(Palette.colorCream);
            AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
            formFrame.addView(AppGlobals.currentView);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(350), AppGlobals.scaleToScreen(36));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), yOffset, 0, 0);
            searchHint = new TextView(AppGlobals.activity);
            searchHint.setLayoutParams(AppGlobals.layoutParams);
            searchHint.setText("Cari Penyewa, Telp, KTP");
            searchHint.setTextColor(Palette.colorIndigo);
            searchHint.setTextSize(2, AppGlobals.textSizeSp - 1);
            searchHint.setTypeface(AppGlobals.regularFont);
            formFrame.addView(searchHint);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(270), AppGlobals.scaleToScreen(76));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), yOffset + AppGlobals.scaleToScreen(16), 0, 0);
            searchInput = new EditText(AppGlobals.activity);
            searchInput.setLayoutParams(AppGlobals.layoutParams);
            searchInput.setTextColor(Palette.colorBlack);
            searchInput.setSingleLine(true);
            searchInput.setBackground(null);
            searchInput.setPadding(10, 0, 0, 0);
            searchInput.setSingleLine(true);
            searchInput.setTextSize(2, AppGlobals.textSizeSp);
            searchInput.setTypeface(AppGlobals.regularFont);
            searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            searchInput.addTextChangedListener(new SearchTextWatcher(searchInput));
            formFrame.addView(searchInput);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(270), AppGlobals.scaleToScreen(2));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), yOffset + AppGlobals.scaleToScreen(78), 0, 0);
            divider = new View(AppGlobals.activity);
            divider.setBackgroundColor(Palette.colorIndigo);
            divider.setLayoutParams(AppGlobals.layoutParams);
            formFrame.addView(divider);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(409), AppGlobals.scaleToScreen(90));
            // The menu bar is placed left of the 102-unit icon column, so its right edge sits 103
            // units from the screen edge.
            AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(409) - AppGlobals.scaleToScreen(103), yOffset - AppGlobals.scaleToScreen(10), 0, 0);
            menuBar = new FrameLayout(AppGlobals.activity);
            // The "off" tag records the bar's toggle state; the bar is created here but not added
            // to the form.
            menuBar.setTag("off");
            menuBar.setLayoutParams(AppGlobals.layoutParams);
            menuBar.setBackgroundColor(Palette.colorMintLight);
            // The two buttons split a 400-unit width in half, and the second starts 6 units past
            // the first so there is a gap between them.
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(400) / 2, AppGlobals.scaleToScreen(84));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(3), AppGlobals.scaleToScreen(3), 0, 0);
            addTenantButton = new TextView(AppGlobals.activity);
            addTenantButton.setLayoutParams(AppGlobals.layoutParams);
            addTenantButton.setText("(+) Penyewa");
            AppGlobals.styleSecondaryButton(addTenantButton);
            addTenantButton.setTextSize(AppGlobals.textSizeSp - 1);
            addTenantButton.setOnClickListener(new ActionClickListener(23));
            menuBar.addView(addTenantButton);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(400) / 2, AppGlobals.scaleToScreen(84));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(400) / 2 + AppGlobals.scaleToScreen(6), AppGlobals.scaleToScreen(3), 0, 0);
            exportButton = new TextView(AppGlobals.activity);
            exportButton.setLayoutParams(AppGlobals.layoutParams);
            exportButton.setText("Export Excel");
            AppGlobals.styleSecondaryButton(exportButton);
            exportButton.setTextSize(AppGlobals.textSizeSp - 1);
            exportButton.setOnClickListener(new ActionClickListener(24));
            menuBar.addView(exportButton);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(76), AppGlobals.scaleToScreen(76));
            AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(102), yOffset - AppGlobals.scaleToScreen(2), 0, 0);
            AppGlobals.iconView = new ImageView(AppGlobals.activity);
            AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_menu));
            AppGlobals.iconView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.iconView.setOnClickListener(new ActionClickListener(25));
            formFrame.addView(AppGlobals.iconView);

            // Scroll container for the tenant list.
            yOffset += AppGlobals.scaleToScreen(80);
            int listHeight = AppGlobals.panelHeight - (yOffset + AppGlobals.scaleToScreen(5));
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth, listHeight);
            AppGlobals.layoutParams.setMargins(0, yOffset, 0, 0);
            listScroll = new ScrollView(AppGlobals.activity);
            listScroll.setLayoutParams(AppGlobals.layoutParams);
            formFrame.addView(listScroll);
            listLayout = new LinearLayout(AppGlobals.activity);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listScroll.addView(listLayout);
            tenantFrames = new ArrayList();
            // This list is created and never kept.
            new ArrayList();
            tenantInfos = new ArrayList();
            tenantActionFrames = new ArrayList();
            editButtons = new ArrayList();
            deleteButtons = new ArrayList();
            addTenantRows("");
        }
        catch (Exception exc) {
            StringBuilder builder = new StringBuilder();
            FormHelper.logFormError(formFrame, builder, "\ncreate_form\n", exc);
        }
        initialized = true;
    }

    /**
     * Shows only the rows whose name, phone or KTP contain the query, matched case-insensitively
     * on the combined text.
     */
    public static void filterTenants(String stringQ) {
        try {
            int row = 0;
            String searchable;
            // The loop stops early as soon as stopFilter is set, which lets a newer keystroke cut
            // short a scan that is still running.
            for (stringQ = stringQ.toLowerCase(); row < ReceiptData.customerIds.size() && !TenantForm.stopFilter; row++) {
                ((FrameLayout) tenantFrames.get(row)).setVisibility(View.GONE);
                // The three fields are joined without a separator, so a match can span the end of
                // one field and the start of the next.
                searchable = ((String) ReceiptData.customerNames.get(row)).toLowerCase() + ((String) ReceiptData.customerPhones.get(row)).toLowerCase() + ((String) ReceiptData.customerKtps.get(row)).toLowerCase();
                if (!((String) ReceiptData.customerIds.get(row)).equals("")) {
                    // An empty query shows every row that has a non-empty id.
                    if (stringQ.equals("")) {
                        ((FrameLayout) tenantFrames.get(row)).setVisibility(View.VISIBLE);
                    }
                    else if (searchable.contains(stringQ)) {
                        ((FrameLayout) tenantFrames.get(row)).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        catch (Exception exc) {
            StringBuilder builder = new StringBuilder();
            FormHelper.logFormError(formFrame, builder, "\ndetail_fill\n", exc);
        }
    }

    /**
     * Adds list rows; the tenant lists must already hold exactly one entry per row before each new
     * index is appended.
     */
    public static void addTenantRows(String stringAKeterangan) {
        try {
            int row;
            // "tambah" only appends the newest tenant; anything else builds every row.
            if (stringAKeterangan.equals("tambah")) {
                // Starting at the last index means only the newest customer's row is built; if no
                // customers exist, the loop does not run.
                row = ReceiptData.customerIds.size() - 1;
            } else {
                row = 0;
            }
            for (; row < ReceiptData.customerIds.size(); row++) {
                int rowHeight = AppGlobals.scaleToScreen(120);
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth, rowHeight);
                AppGlobals.layoutParams.setMargins(0, 0, 0, 0);
                tenantFrames.add(new FrameLayout(AppGlobals.activity));
                ((FrameLayout) tenantFrames.get(row)).setTag(row);
                ((FrameLayout) tenantFrames.get(row)).setLayoutParams(AppGlobals.layoutParams);
                ((FrameLayout) tenantFrames.get(row)).setOnClickListener(new ActionClickListener(26));
                listLayout.addView((FrameLayout) tenantFrames.get(row));
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(284), AppGlobals.scaleToScreen(90));
                AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(387), 0, 0, 0);
                tenantActionFrames.add(new FrameLayout(AppGlobals.activity));
                ((FrameLayout) tenantActionFrames.get(row)).setTag("off");
                ((FrameLayout) tenantActionFrames.get(row)).setLayoutParams(AppGlobals.layoutParams);
                ((FrameLayout) tenantActionFrames.get(row)).setBackgroundColor(Palette.colorMintLight);
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(275) / 2, AppGlobals.scaleToScreen(84));
                AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(3), AppGlobals.scaleToScreen(3), 0, 0);
                editButtons.add(new TextView(AppGlobals.activity));
                ((TextView) editButtons.get(row)).setTag(row);
                ((TextView) editButtons.get(row)).setLayoutParams(AppGlobals.layoutParams);
                ((TextView) editButtons.get(row)).setText("Ubah");
                AppGlobals.styleSecondaryButton((TextView) editButtons.get(row));
                ((TextView) editButtons.get(row)).setOnClickListener(new ActionClickListener(27));
                ((FrameLayout) tenantActionFrames.get(row)).addView((TextView) editButtons.get(row));
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.scaleToScreen(275) / 2, AppGlobals.scaleToScreen(84));
                AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(275) / 2 + AppGlobals.scaleToScreen(6), AppGlobals.scaleToScreen(3), 0, 0);
                deleteButtons.add(new TextView(AppGlobals.activity));
                ((TextView) deleteButtons.get(row)).setTag(row);
                ((TextView) deleteButtons.get(row)).setLayoutParams(AppGlobals.layoutParams);
                ((TextView) deleteButtons.get(row)).setText("Hapus");
                AppGlobals.styleSecondaryButton((TextView) deleteButtons.get(row));
                ((TextView) deleteButtons.get(row)).setOnClickListener(new ActionClickListener(28));
                ((FrameLayout) tenantActionFrames.get(row)).addView((TextView) deleteButtons.get(row));
                int listIconSize = AppGlobals.scaleToScreen(76);
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(listIconSize, AppGlobals.scaleToScreen(76));
                // Centres the 76-unit icon in the 120-unit row: 120/2 - 76/2 = 22.
                AppGlobals.layoutParams.setMargins(AppGlobals.screenWidth - AppGlobals.scaleToScreen(102), AppGlobals.scaleToScreen(120) / 2 - AppGlobals.scaleToScreen(76) / 2, 0, 0);
                AppGlobals.iconView = new ImageView(AppGlobals.activity);
                AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_menu));
                AppGlobals.iconView.setLayoutParams(AppGlobals.layoutParams);
                AppGlobals.iconView.setTag(row);
                AppGlobals.iconView.setOnClickListener(new ActionClickListener(29));
                ((FrameLayout) tenantFrames.get(row)).addView(AppGlobals.iconView);
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth - AppGlobals.scaleToScreen(60), AppGlobals.scaleToScreen(2));
                AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), AppGlobals.scaleToScreen(118), 0, 0);
                AppGlobals.currentView = new View(AppGlobals.activity);
                AppGlobals.currentView.setBackgroundColor(Palette.colorGray);
                AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
                ((FrameLayout) tenantFrames.get(row)).addView(AppGlobals.currentView);
                // This resets the shared yOffset to 0 for positioning within a row.
                yOffset = AppGlobals.scaleToScreen(0);
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth - AppGlobals.scaleToScreen(185), AppGlobals.scaleToScreen(118));
                AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(35), yOffset, 0, 0);
                tenantInfos.add(new TextView(AppGlobals.activity));
                ((TextView) tenantInfos.get(row)).setLayoutParams(AppGlobals.layoutParams);
                ((TextView) tenantInfos.get(row)).setText("Penyewa : " + ((String) ReceiptData.customerNames.get(row)) + "\nTelp.   : " + ((String) ReceiptData.customerPhones.get(row)).replace("0", "O") + "\nKTP     : " + ((String) ReceiptData.customerKtps.get(row)).replace("0", "O"));
                ((TextView) tenantInfos.get(row)).setTextSize(2, AppGlobals.textSizeSp);
                ((TextView) tenantInfos.get(row)).setTypeface(AppGlobals.boldFont);
                ((TextView) tenantInfos.get(row)).setTextColor(Palette.colorBlack);
                ((TextView) tenantInfos.get(row)).setGravity(16);
                ((FrameLayout) tenantFrames.get(row)).addView((TextView) tenantInfos.get(row));
            }
        }
        catch (Exception exc) {
            AppGlobals.showErrorDialog(("customer\ncreate_detail_fill\n" + exc.getMessage()));
        }
    }

    /**
     * Builds the screen on first use, makes it the visible screen, then applies the current search
     * text again.
     */
    public static void refresh() {
        if (!initialized) {
            build();
        }
        AppGlobals.bodyLayout.removeView(AppGlobals.frameContainer);
        AppGlobals.frameContainer = formFrame;
        AppGlobals.bodyLayout.addView(AppGlobals.frameContainer);
        // The searching flag is cleared before the filter runs.
        searching = false;
        filterTenants(searchInput.getText().toString().trim());
    }
}
