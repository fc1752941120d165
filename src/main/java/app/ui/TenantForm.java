/*
 * Builds and shows a tenant list screen: a header, a search field with a hint and underline, a
 * menu bar with two buttons, and a scroll view holding one row per entry of
 * ReceiptData.customerIds. refresh() builds the screen through build() on first use, swaps it into
 * AppUtils.bodyLayout, and reapplies the current search text through filterTenants(), which only
 * toggles row visibility. addTenantRows() creates row views either for all entries or for just the
 * last one. SearchTextWatcher interrupts a running filter through stopFilter. All widgets live in
 * static fields, and every layout step overwrites the shared AppUtils.layoutParams before using
 * it.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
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
 * The five row lists are index-aligned: entry i of tenantFrames, tenantInfos, tenantActionFrames,
 * editButtons and deleteButtons all belong to customer i. The frame, the two buttons and the row's
 * menu icon carry that index as their tag.
 */
public abstract class TenantForm {

    /**
     * Shared vertical cursor for the header layout. build() sets it to 80 scaled units and later
     * to 160, and each row build resets it to zero.
     */
    public static int yOffset;

    public static FrameLayout formFrame;

    public static ImageView headerIcon;

    public static ArrayList<FrameLayout> tenantFrames;

    public static ArrayList<TextView> tenantInfos;

    public static ArrayList<FrameLayout> tenantActionFrames;

    public static ArrayList<TextView> editButtons;

    public static ArrayList<TextView> deleteButtons;

    public static ScrollView listScroll;

    public static LinearLayout listLayout;

    public static EditText searchInput;

    public static TextView searchHint;

    public static View divider;

    public static FrameLayout menuBar;

    public static TextView addTenantButton;

    public static TextView exportButton;

    public static Boolean initialized;

    /**
     * Cleared by refresh() each time the screen is shown; nothing in this class sets it true.
     */
    public static Boolean reportSelectMode;

    /**
     * While true, filterTenants stops walking the rows; SearchTextWatcher sets it on every edit.
     */
    public static Boolean stopFilter;

    static {
        initialized = Boolean.FALSE;
        reportSelectMode = Boolean.FALSE;
        stopFilter = Boolean.FALSE;
    }

    /**
     * Creates every view of the screen and then the rows for all current customers; refresh()
     * calls it only while initialized is false.
     */
    public static void build() {
        try {
            formFrame = new FrameLayout(AppUtils.activity);

            headerIcon = new ImageView(AppUtils.activity);

            AppUtils.buildTitleRowWithClose(formFrame, headerIcon, "Penyewa");
            headerIcon.setOnClickListener(new ActionClickListener(22));

            yOffset = AppUtils.scaleToScreen(80);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(90));
            // The cream strip starts 10 units above the cursor and is 90 high. It backs the hint,
            // the input and the underline, which ends 80 units below the cursor.
            AppUtils.layoutParams.setMargins(0, yOffset - AppUtils.scaleToScreen(10), 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorCream);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            formFrame.addView(AppUtils.stripView);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(350), AppUtils.scaleToScreen(36));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), yOffset, 0, 0);
            searchHint = new TextView(AppUtils.activity);
            searchHint.setLayoutParams(AppUtils.layoutParams);
            searchHint.setText("Cari Penyewa, Telp, KTP");
            searchHint.setTextColor(Theme.colorIndigo);
            searchHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp - 1);
            searchHint.setTypeface(AppUtils.regularFont);
            formFrame.addView(searchHint);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(270), AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), yOffset + AppUtils.scaleToScreen(16), 0, 0);
            searchInput = new EditText(AppUtils.activity);
            searchInput.setLayoutParams(AppUtils.layoutParams);
            searchInput.setTextColor(Theme.colorBlack);
            searchInput.setSingleLine(true);
            searchInput.setBackground(null);
            searchInput.setPadding(10, 0, 0, 0);
            searchInput.setSingleLine(true);
            searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            searchInput.setTypeface(AppUtils.regularFont);
            // The no-extract flag keeps the input in place instead of opening a full-screen editor
            // in landscape, and the action key shows Done.
            searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            // The watcher is attached before any tenant rows exist; it reacts to every later edit
            // of this field.
            searchInput.addTextChangedListener(new SearchTextWatcher(searchInput));
            formFrame.addView(searchInput);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(270), AppUtils.scaleToScreen(2));
            // The 2-unit indigo line at 78 units below the cursor is the only underline, because
            // the input's own background was set to null.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), yOffset + AppUtils.scaleToScreen(78), 0, 0);
            divider = new View(AppUtils.activity);
            divider.setBackgroundColor(Theme.colorIndigo);
            divider.setLayoutParams(AppUtils.layoutParams);
            formFrame.addView(divider);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(409), AppUtils.scaleToScreen(90));
            // The bar is 409 units wide and ends 103 units from the right edge, just left of the
            // menu icon at 102. With a 720-wide screen and identity scaling it spans 208 to 617.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(409) - AppUtils.scaleToScreen(103), yOffset - AppUtils.scaleToScreen(10), 0, 0);
            menuBar = new FrameLayout(AppUtils.activity);
            // Tagged "off" and built here, but not attached to any parent in this method.
            menuBar.setTag("off");
            menuBar.setLayoutParams(AppUtils.layoutParams);
            menuBar.setBackgroundColor(Theme.colorMintLight);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(400) / 2, AppUtils.scaleToScreen(84));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(3), AppUtils.scaleToScreen(3), 0, 0);
            addTenantButton = new TextView(AppUtils.activity);
            addTenantButton.setLayoutParams(AppUtils.layoutParams);
            addTenantButton.setText("(+) Penyewa");
            AppUtils.styleSecondaryButton(addTenantButton);
            addTenantButton.setTextSize(AppUtils.textSizeSp - 1);
            addTenantButton.setOnClickListener(new ActionClickListener(23));
            menuBar.addView(addTenantButton);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(400) / 2, AppUtils.scaleToScreen(84));
            // Each button is half of 400 units wide. The first starts at 3 and ends at 203; the
            // second starts at 200 + 6 = 206, leaving a 3-unit gap, and ends at 406 inside the
            // 409-unit bar.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(400) / 2 + AppUtils.scaleToScreen(6), AppUtils.scaleToScreen(3), 0, 0);
            exportButton = new TextView(AppUtils.activity);
            exportButton.setLayoutParams(AppUtils.layoutParams);
            exportButton.setText("Export Excel");
            AppUtils.styleSecondaryButton(exportButton);
            exportButton.setTextSize(AppUtils.textSizeSp - 1);
            exportButton.setOnClickListener(new ActionClickListener(24));
            menuBar.addView(exportButton);
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(76), AppUtils.scaleToScreen(76));
            // The 76-unit icon sits 102 units from the right edge and 2 units above the cursor.
            AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(102), yOffset - AppUtils.scaleToScreen(2), 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_menu));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ActionClickListener(25));
            formFrame.addView(AppUtils.iconView);

            // Scroll container for the tenant list.
            yOffset += AppUtils.scaleToScreen(80);
            // After the second 80-unit step the cursor is at 160. With a panel height of 1200 and
            // identity scaling, the list gets 1200 - (160 + 5) = 1035.
            int listHeight = AppUtils.panelHeight - (yOffset + AppUtils.scaleToScreen(5));
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, listHeight);
            AppUtils.layoutParams.setMargins(0, yOffset, 0, 0);
            listScroll = new ScrollView(AppUtils.activity);
            listScroll.setLayoutParams(AppUtils.layoutParams);
            formFrame.addView(listScroll);
            listLayout = new LinearLayout(AppUtils.activity);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listScroll.addView(listLayout);
            tenantFrames = new ArrayList<>();
            tenantInfos = new ArrayList<>();
            tenantActionFrames = new ArrayList<>();
            editButtons = new ArrayList<>();
            deleteButtons = new ArrayList<>();
            // An empty mode builds a row for every current customer.
            addTenantRows("");
        }
        catch (Exception exc) {
            StringBuilder builder = new StringBuilder();
            FormHelper.showFormError(formFrame, builder, "\ncreate_form\n", exc);
        }
        // Set after the catch, so refresh() does not retry a build that threw.
        initialized = true;
    }

    /**
     * Hides each visited row first. It then shows a row only when its id is non-empty and either
     * the query is empty or the query appears in the lowercased join of name, phone and KTP.
     */
    public static void filterTenants(String query) {
        try {
            int row = 0;
            String searchable;
            // The loop also ends as soon as stopFilter is true; rows past that point keep whatever
            // visibility they had.
            for (query = query.toLowerCase(); row < ReceiptData.customerIds.size() && !TenantForm.stopFilter; row++) {
                // tenantFrames must be at least as long as customerIds; otherwise the get throws
                // and the catch reports it.
                tenantFrames.get(row).setVisibility(View.GONE);
                // The fields are joined without a separator, so a query can match across them: a
                // name ending in "a" followed by a phone starting "08" matches "a08".
                searchable = ReceiptData.customerNames.get(row).toLowerCase() + ReceiptData.customerPhones.get(row).toLowerCase() + ReceiptData.customerKtps.get(row).toLowerCase();
                // Rows with an empty id are never shown, even for an empty query.
                if (!ReceiptData.customerIds.get(row).equals("")) {
                    if (query.equals("")) {
                        tenantFrames.get(row).setVisibility(View.VISIBLE);
                    }
                    else if (searchable.contains(query)) {
                        tenantFrames.get(row).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        catch (Exception exc) {
            StringBuilder builder = new StringBuilder();
            FormHelper.showFormError(formFrame, builder, "\ndetail_fill\n", exc);
        }
    }

    /**
     * Creates the views of each tenant row and appends them to the five lists and to listLayout.
     */
    public static void addTenantRows(String mode) {
        try {
            int row;
            // "tambah" only appends the newest tenant; anything else builds every row.
            if (mode.equals("tambah")) {
                // Appending only the last entry works because the lists already hold one entry per
                // earlier customer, so add() places the new views at index row. With no customers,
                // row is -1 and the first get throws into the catch.
                row = ReceiptData.customerIds.size() - 1;
            } else {
                row = 0;
            }
            for (; row < ReceiptData.customerIds.size(); row++) {
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth, AppUtils.scaleToScreen(120));
                AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                tenantFrames.add(new FrameLayout(AppUtils.activity));
                // The row index as tag lets the shared listener map a tap back to its customer.
                tenantFrames.get(row).setTag(row);
                tenantFrames.get(row).setLayoutParams(AppUtils.layoutParams);
                tenantFrames.get(row).setOnClickListener(new ActionClickListener(26));
                listLayout.addView(tenantFrames.get(row));
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(284), AppUtils.scaleToScreen(90));
                // The action frame is 284 wide and starts 387 units from the right edge, so it
                // ends 103 units from the edge, just left of the icon. It is tagged "off" and is
                // not added to the row here.
                AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(387), 0, 0, 0);
                tenantActionFrames.add(new FrameLayout(AppUtils.activity));
                tenantActionFrames.get(row).setTag("off");
                tenantActionFrames.get(row).setLayoutParams(AppUtils.layoutParams);
                tenantActionFrames.get(row).setBackgroundColor(Theme.colorMintLight);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(275) / 2, AppUtils.scaleToScreen(84));
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(3), AppUtils.scaleToScreen(3), 0, 0);
                editButtons.add(new TextView(AppUtils.activity));
                editButtons.get(row).setTag(row);
                editButtons.get(row).setLayoutParams(AppUtils.layoutParams);
                editButtons.get(row).setText("Ubah");
                AppUtils.styleSecondaryButton(editButtons.get(row));
                editButtons.get(row).setOnClickListener(new ActionClickListener(27));
                tenantActionFrames.get(row).addView(editButtons.get(row));
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(275) / 2, AppUtils.scaleToScreen(84));
                // Each button is 275/2 wide, which is 137 with identity scaling. The second starts
                // at 137 + 6 = 143, leaving a 3-unit gap after the first, which starts at 3.
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(275) / 2 + AppUtils.scaleToScreen(6), AppUtils.scaleToScreen(3), 0, 0);
                deleteButtons.add(new TextView(AppUtils.activity));
                deleteButtons.get(row).setTag(row);
                deleteButtons.get(row).setLayoutParams(AppUtils.layoutParams);
                deleteButtons.get(row).setText("Hapus");
                AppUtils.styleSecondaryButton(deleteButtons.get(row));
                deleteButtons.get(row).setOnClickListener(new ActionClickListener(28));
                tenantActionFrames.get(row).addView(deleteButtons.get(row));
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(76), AppUtils.scaleToScreen(76));
                // Centres the icon vertically in the 120-unit row: 120/2 - 76/2 = 60 - 38 = 22
                // units from the top.
                AppUtils.layoutParams.setMargins(AppUtils.screenWidth - AppUtils.scaleToScreen(102), AppUtils.scaleToScreen(120) / 2 - AppUtils.scaleToScreen(76) / 2, 0, 0);
                AppUtils.iconView = new ImageView(AppUtils.activity);
                AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_menu));
                AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                AppUtils.iconView.setTag(row);
                AppUtils.iconView.setOnClickListener(new ActionClickListener(29));
                tenantFrames.get(row).addView(AppUtils.iconView);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(2));
                // The 2-unit separator at y 118 fills the last two units of the 120-unit row.
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), AppUtils.scaleToScreen(118), 0, 0);
                AppUtils.stripView = new View(AppUtils.activity);
                AppUtils.stripView.setBackgroundColor(Theme.colorGray);
                AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
                tenantFrames.get(row).addView(AppUtils.stripView);
                // Reset to zero so the info text starts at the top of its row; build() has already
                // finished using the header offset when it calls this method.
                yOffset = AppUtils.scaleToScreen(0);
                AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(185), AppUtils.scaleToScreen(118));
                AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(35), yOffset, 0, 0);
                tenantInfos.add(new TextView(AppUtils.activity));
                tenantInfos.get(row).setLayoutParams(AppUtils.layoutParams);
                // Zeros in phone and KTP are swapped for the letter O only in this label;
                // filterTenants still searches the stored text.
                tenantInfos.get(row).setText("Penyewa : " + ReceiptData.customerNames.get(row) + "\nTelp.   : " + ReceiptData.customerPhones.get(row).replace("0", "O") + "\nKTP     : " + ReceiptData.customerKtps.get(row).replace("0", "O"));
                tenantInfos.get(row).setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                // The monospace font lines up the colons of the three space-padded labels.
                tenantInfos.get(row).setTypeface(AppUtils.monoFont);
                tenantInfos.get(row).setTextColor(Theme.colorBlack);
                tenantInfos.get(row).setGravity(Gravity.CENTER_VERTICAL);
                tenantFrames.get(row).addView(tenantInfos.get(row));
            }
        }
        catch (Exception exc) {
            // Any failure stops the loop; rows built before it stay in the lists and in the
            // layout.
            AppUtils.showErrorDialog(("customer\ncreate_detail_fill\n" + exc.getMessage()));
        }
    }

    /**
     * Shows the tenant screen, building it on the first call.
     */
    public static void refresh() {
        if (!initialized) {
            build();
        }
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = formFrame;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        // The reportSelectMode flag is cleared before the filter runs.
        reportSelectMode = false;
        // Reapplies the current search text so row visibility matches the field once the screen is
        // swapped in.
        filterTenants(searchInput.getText().toString().trim());
    }
}
