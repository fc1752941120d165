/*
 * Builds the main menu panel once and swaps it in as the visible screen, refreshing the voucher
 * status on every show. buildForm stacks, from the top: a header with a close icon, a person icon,
 * a box with the business name and device code, a divider, a voucher status line, a second divider
 * and a scrolling list of menu rows. showMenu builds the panel on first use, replaces
 * AppUtils.currentScreen and then calls updateVoucherText. All rows carry their label as a tag and
 * share one click code, and every tap goes through an integer code passed to ClickHandler.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import buku.kost.R;

import app.printer.ReceiptData;

import java.text.DateFormat;
import java.util.Calendar;

public abstract class MenuScreen {
    /**
     * Set at the end of buildForm; showMenu builds only while it is false.
     */
    public static Boolean built = false;
    public static FrameLayout panel;
    public static LinearLayout menuList;
    /**
     * One row per entry of menuLabels, in the same order and with the same length.
     */
    public static FrameLayout [] menuItems;
    public static ImageView headerIcon;
    /**
     * voucherText starts empty and is filled only by updateVoucherText.
     */
    public static TextView businessInfoText, voucherText;
    public static ScrollView scrollView;
    /**
     * Running y position in scaled units while buildForm lays out the fixed upper part of the
     * panel.
     */
    public static int topOffset;
    public static String [] menuLabels;

    /**
     * Needs voucherText from buildForm and a non-null ReceiptData.endOfUseDate. The voucher reads
     * as inactive only when today is strictly after the end date, so on the end date itself it
     * still shows as active.
     */
    public static void updateVoucherText() {
        DateFormat dateFormat = AppUtils.isoDateFormat;
        Calendar calendar = Calendar.getInstance();
        String dateText = dateFormat.format(calendar.getTime());
        // Compares dates as integers parsed from AppUtils.isoDateFormat output, which only orders
        // correctly if that format puts year before month before day with fixed-width digits, like
        // 20240131. A non-numeric pattern makes Integer.valueOf throw NumberFormatException.
        Integer currentDateInt = Integer.valueOf(dateText);
        dateText = dateFormat.format(ReceiptData.endOfUseDate);
        Integer voucherDateInt = Integer.valueOf(dateText);
        if (currentDateInt > voucherDateInt)
            voucherText.setText("Voucher Tidak Aktif, Untuk Voucher whatsapp : 0812 0000 0000\n");
        else
            voucherText.setText("Voucher Aktif, Sampai Dengan " +
                    AppUtils.longDateFormat.format(ReceiptData.endOfUseDate));
    }

    /**
     * Creates the panel and its views. Any exception goes to FormHelper.showFormError along with
     * the panel and an empty message builder, and construction stops at that point.
     */
    public static void buildForm() {
        try {
            panel = new FrameLayout(AppUtils.activity);
            headerIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithClose(panel, headerIcon, AppUtils.appName);
            // The header icon uses tap code 6; the person icon, info box and menu rows use 7, 8
            // and 9.
            headerIcon.setOnClickListener(new ClickHandler(6));
            
            // gambar pengguna
            topOffset = AppUtils.scaleToScreen(90);
            // AppUtils.layoutParams is a shared field overwritten for each view; each view must
            // receive its own new instance before the next assignment, as done here.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.scaleToScreen(100), AppUtils.scaleToScreen(100));
            // The 100 by 100 person icon at x 15 shares its top of 90 with the info box beside it.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(15), topOffset, 0, 0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_person));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ClickHandler(7));
            panel.addView(AppUtils.iconView);

            // nama usaha
            GradientDrawable infoBackground = new GradientDrawable();
            // The eight values are an x and y radius for each of the four corners, all 8 px; the
            // stroke is 1 px wide.
            infoBackground.setCornerRadii(new float[] {8,8,8,8,8,8,8,8});
            infoBackground.setColor(Theme.colorCream);
            infoBackground.setStroke(1, Theme.colorDarkGray);
            // A width of screenWidth minus 147 starting at x 127 leaves 20 units at the right
            // edge.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth
                    - AppUtils.scaleToScreen(147), AppUtils.scaleToScreen(150));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(127), topOffset, 0, 0);
            businessInfoText = new TextView(AppUtils.activity);
            businessInfoText.setLayoutParams(AppUtils.layoutParams);
            // The business name and AppUtils.lastQuery are read once here. showMenu does not
            // refresh this text, so later changes appear only after the panel is rebuilt.
            businessInfoText.setText("Nama Usaha :\n" + ReceiptData.businessName + "\nKode Perangkat :\n" + AppUtils.lastQuery);
            businessInfoText.setPadding(AppUtils.scaleToScreen(20),
                    0, AppUtils.scaleToScreen(20), 0);
            businessInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            businessInfoText.setTypeface(AppUtils.regularFont);
            businessInfoText.setGravity(Gravity.CENTER_VERTICAL);
            businessInfoText.setBackground(infoBackground);
            businessInfoText.setOnClickListener(new ClickHandler(8));
            panel.addView(businessInfoText);

            // gap untuk garis
            topOffset += AppUtils.scaleToScreen(170);
            // The first divider sits 170 below the shared top, 20 under the bottom of the 150-high
            // info box.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.screenWidth - AppUtils.scaleToScreen(4), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(4), topOffset, 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            panel.addView(AppUtils.stripView);
            
            // voucher
            topOffset += AppUtils.scaleToScreen(4);
            // The voucher line starts 4 below the divider, past its 2-unit height, with a 30-unit
            // margin on each side.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.screenWidth - AppUtils.scaleToScreen(60),
                    AppUtils.scaleToScreen(76));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30), topOffset, 0, 0);
            voucherText = new TextView(AppUtils.activity);
            voucherText.setLayoutParams(AppUtils.layoutParams);
            voucherText.setText("");
            voucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
            voucherText.setTypeface(AppUtils.regularFont);
            voucherText.setTextColor(Theme.colorBlack);
            voucherText.setGravity(Gravity.CENTER_VERTICAL);
            panel.addView(voucherText);

            // gap garis
            topOffset += AppUtils.scaleToScreen(80);
            // The second divider sits 80 below the top of the voucher line, 4 after the 76-high
            // line ends.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.screenWidth - AppUtils.scaleToScreen(4), AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(
                    AppUtils.scaleToScreen(4), topOffset, 0, 0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            panel.addView(AppUtils.stripView);

            // gap item list, mulai bawah garis
            topOffset += AppUtils.scaleToScreen(4);
            // The scroll view fills the rest of the panel, with a height of panelHeight minus its
            // own top and a 4-unit bottom gap. For example, if topOffset is 600 px and 4 units
            // scale to 4 px on a 1000 px panel, the height is 396 px.
            AppUtils.layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.screenWidth - AppUtils.scaleToScreen(4),
                    AppUtils.panelHeight - (topOffset + AppUtils.scaleToScreen(4)));
            AppUtils.layoutParams.setMargins
                    (
                            AppUtils.scaleToScreen(2),
                            topOffset,
                            AppUtils.scaleToScreen(2),
                            AppUtils.scaleToScreen(2)
                    );
            scrollView = new ScrollView(AppUtils.activity);
            scrollView.setLayoutParams(AppUtils.layoutParams);
            panel.addView(scrollView);

            // A ScrollView holds a single direct child, so all rows go into this vertical
            // LinearLayout.
            menuList = new LinearLayout(AppUtils.activity);
            menuList.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(menuList);
            // Each label is also that row's tag and the key for the icon chain below, so renaming
            // a label needs matching edits there.
            menuLabels = new String[] {
              "Booking Kamar", "Laporan Pendapatan", "Pengeluaran",   "Laporan Laba Rugi",
              "Pengaturan Struk", "Pengaturan Printer", "Kode Voucher",
                    "Whatsapp bila ada kendala / saran",
                    "Informasi " + AppUtils.appName
            };
            menuItems = new FrameLayout[menuLabels.length];
            // Alternates row backgrounds: row 0 gets colorOffWhite, row 1 colorSurface, row 2
            // colorOffWhite again, and so on.
            boolean toggle = false;
            for (int count = 0; count < menuItems.length; count++) {
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(6),
                        AppUtils.scaleToScreen(80));
                AppUtils.layoutParams.setMargins(0, 0, 0, 0);
                menuItems[count] = new FrameLayout(AppUtils.activity);
                if (toggle) {
                    menuItems[count].setBackgroundColor(Theme.colorSurface);
                    toggle = false;
                } else {
                    menuItems[count].setBackgroundColor(Theme.colorOffWhite);
                    toggle = true;
                }

                // tambahkan item baris menu ke list
                menuItems[count].setTag(menuLabels[count]);
                menuItems[count].setOnClickListener(new ClickHandler(9));
                menuItems[count].setLayoutParams(AppUtils.layoutParams);
                menuList.addView(menuItems[count]);

                // gambar item menu
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.scaleToScreen(60), AppUtils.scaleToScreen(60));
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(10), 0, 0
                );
                AppUtils.iconView = new ImageView(AppUtils.activity);
                // A label that matches none of these strings leaves its icon view without an
                // image.
                if (menuLabels[count].equals("Booking Kamar"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_door));
                else if (menuLabels[count].equals("Laporan Pendapatan"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_report));
                else if (menuLabels[count].equals("Pengeluaran"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_paper_money));
                else if (menuLabels[count].equals("Laporan Laba Rugi"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_report));
                else if (menuLabels[count].equals("Pengaturan Struk"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_bill));
                else if (menuLabels[count].equals("Pengaturan Printer"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_printer));
                else if (menuLabels[count].equals("Kode Voucher"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_voucher));
                else if (menuLabels[count].equals("Whatsapp bila ada kendala / saran"))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_whatsapp));
                else if (menuLabels[count].equals("Informasi " + AppUtils.appName))
                    AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_info));
                AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
                menuItems[count].addView(AppUtils.iconView);

                // nama menu
                AppUtils.layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.screenWidth - AppUtils.scaleToScreen(100),
                        AppUtils.scaleToScreen(70));
                // The text starts at x 100, clear of the 60-wide icon placed at x 20.
                AppUtils.layoutParams.setMargins(
                        AppUtils.scaleToScreen(100),
                        0, 0, 0
                );
                // createLabel leaves its new view in AppUtils.labelView, which is styled and
                // added right after, before the next loop pass replaces it.
                AppUtils.createLabel(menuLabels[count], "", AppUtils.layoutParams);
                AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
                AppUtils.labelView.setTypeface(AppUtils.regularFont);
                AppUtils.labelView.setGravity(Gravity.CENTER_VERTICAL);
                menuItems[count].addView(AppUtils.labelView);
            }
        } catch (Exception exception) {
            StringBuilder message = new StringBuilder();
            FormHelper.showFormError(panel, message, "\ncreate form\n", exception);
        }
        built = true;
    }
    
    /**
     * Swaps the shared currentScreen for this panel, then refreshes the voucher text, since the
     * date may have changed since the last visit.
     */
    public static void showMenu() {
        // Builds the panel on first display only; later calls reuse it.
        if (!built) buildForm();
        // The previous screen is detached before panel is added. When panel is already the current
        // screen, removing it first avoids adding a view that still has a parent, which Android
        // rejects with IllegalStateException.
        AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
        AppUtils.currentScreen = panel;
        AppUtils.bodyLayout.addView(AppUtils.currentScreen);
        // Runs after the panel is attached and on every show, so the status follows the current
        // date.
        updateVoucherText();
    }
}
