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

/**
 * Static holder for the main menu panel; views are built once by buildForm and reused on every
 * showMenu call, so all fields are shared across the whole process.
 */
public abstract class MenuScreen {
    /**
     * Set true after buildForm returns even when building threw, so a failed build is never
     * retried by showMenu.
     */
    public static Boolean built = false;
    public static FrameLayout panel;
    public static LinearLayout menuList;
    public static FrameLayout [] menuItems;
    public static ImageView logoImage;
    public static TextView businessInfoText, voucherText;
    public static ScrollView scrollView;
    /**
     * Running vertical position in pixels; each block adds its height plus gap before the next
     * block is placed.
     */
    public static int topOffset;
    public static String [] menuLabels;

    /**
     * Requires voucherText to exist, so buildForm must have run first; showMenu keeps that order.
     */
    public static void updateVoucherText() {
        DateFormat dateFormat = AppGlobals.dateFormat;
        Calendar calendar = Calendar.getInstance();
        String dateText = dateFormat.format(calendar.getTime());
        // Compares dates as integers parsed from AppGlobals.dateFormat output, which only orders
        // correctly if that format puts year before month before day with fixed-width digits, like
        // 20240131. A non-numeric pattern makes Integer.valueOf throw NumberFormatException.
        Integer currentDateInt = Integer.valueOf(dateText);
        dateText = dateFormat.format(ReceiptData.endOfUseDate);
        Integer voucherDateInt = Integer.valueOf(dateText);
        // The voucher stays active through its end date itself; only a later day shows it as
        // inactive.
        if (currentDateInt > voucherDateInt)
            voucherText.setText("Voucher Tidak Aktif, Untuk Voucher whatsapp : 0812 0000 0000\n");
        else
            voucherText.setText("Voucher Aktif, Sampai Dengan " +
                    AppGlobals.longDateFormat.format(ReceiptData.endOfUseDate));
    }

    /**
     * Lays out every child by absolute top margin inside one FrameLayout, so sizes and topOffset
     * steps must stay in step with each other or blocks overlap.
     */
    public static void buildForm() {
        try {
            panel = new FrameLayout(AppGlobals.activity);
            logoImage = new ImageView(AppGlobals.activity);
            AppGlobals.buildTitleRowWithClose(panel, logoImage, AppGlobals.textDraft);
            logoImage.setOnClickListener(new ClickHandler(6));
            
            // gambar pengguna
            topOffset = AppGlobals.scaleToScreen(90);
            // AppGlobals.layoutParams is a shared field overwritten for each view; each view must
            // receive its own new instance before the next assignment, as done here.
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.scaleToScreen(100), AppGlobals.scaleToScreen(100));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(15), topOffset, 0, 0);
            AppGlobals.iconView = new ImageView(AppGlobals.activity);
            AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_person));
            AppGlobals.iconView.setLayoutParams(AppGlobals.layoutParams);
            AppGlobals.iconView.setOnClickListener(new ClickHandler(7));
            panel.addView(AppGlobals.iconView);

            // nama usaha
            GradientDrawable infoBackground = new GradientDrawable();
            float [] r = {8,8,8,8,8,8,8,8};
            infoBackground.setCornerRadii(r);
            infoBackground.setColor(Theme.colorCream);
            infoBackground.setStroke(1, Theme.colorDarkGray);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(AppGlobals.screenWidth
                    - AppGlobals.scaleToScreen(147), AppGlobals.scaleToScreen(150));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(127), topOffset, 0, 0);
            businessInfoText = new TextView(AppGlobals.activity);
            businessInfoText.setLayoutParams(AppGlobals.layoutParams);
            businessInfoText.setText("Nama Usaha :\n" + ReceiptData.userName + "\nKode Perangkat :\n" + AppGlobals.deviceCode);
            businessInfoText.setPadding(AppGlobals.scaleToScreen(20),
                    0, AppGlobals.scaleToScreen(20), 0);
            businessInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppGlobals.textSizeSp);
            businessInfoText.setTypeface(AppGlobals.regularFont);
            businessInfoText.setGravity(Gravity.CENTER_VERTICAL);
            businessInfoText.setBackground(infoBackground);
            businessInfoText.setOnClickListener(new ClickHandler(8));
            panel.addView(businessInfoText);

            // gap untuk garis
            topOffset += AppGlobals.scaleToScreen(170);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.screenWidth - AppGlobals.scaleToScreen(4), AppGlobals.scaleToScreen(2));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(4), topOffset, 0, 0);
            AppGlobals.currentView = new View(AppGlobals.activity);
            AppGlobals.currentView.setBackgroundColor(Theme.colorGray);
            AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
            panel.addView(AppGlobals.currentView);
            
            // voucher
            topOffset += AppGlobals.scaleToScreen(4);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.screenWidth - AppGlobals.scaleToScreen(60),
                    AppGlobals.scaleToScreen(76));
            AppGlobals.layoutParams.setMargins(AppGlobals.scaleToScreen(30), topOffset, 0, 0);
            voucherText = new TextView(AppGlobals.activity);
            voucherText.setLayoutParams(AppGlobals.layoutParams);
            voucherText.setText("");
            voucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppGlobals.textSizeSp);
            voucherText.setTypeface(AppGlobals.regularFont);
            voucherText.setTextColor(Theme.colorBlack);
            voucherText.setGravity(Gravity.CENTER_VERTICAL);
            panel.addView(voucherText);

            // gap garis
            topOffset += AppGlobals.scaleToScreen(80);
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.screenWidth - AppGlobals.scaleToScreen(4), AppGlobals.scaleToScreen(2));
            AppGlobals.layoutParams.setMargins(
                    AppGlobals.scaleToScreen(4), topOffset, 0, 0);
            AppGlobals.currentView = new View(AppGlobals.activity);
            AppGlobals.currentView.setBackgroundColor(Theme.colorGray);
            AppGlobals.currentView.setLayoutParams(AppGlobals.layoutParams);
            panel.addView(AppGlobals.currentView);

            // gap item list, mulai bawah garis
            topOffset += AppGlobals.scaleToScreen(4);
            // The scroll area fills the rest of the panel: height = panelHeight minus the offset
            // reached so far minus a 4 bottom inset, and goes negative if panelHeight is smaller
            // than that offset.
            AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                    AppGlobals.screenWidth - AppGlobals.scaleToScreen(4),
                    AppGlobals.panelHeight - (topOffset + AppGlobals.scaleToScreen(4)));
            AppGlobals.layoutParams.setMargins
                    (
                            AppGlobals.scaleToScreen(2),
                            topOffset,
                            AppGlobals.scaleToScreen(2),
                            AppGlobals.scaleToScreen(2)
                    );
            scrollView = new ScrollView(AppGlobals.activity);
            scrollView.setLayoutParams(AppGlobals.layoutParams);
            panel.addView(scrollView);

            menuList = new LinearLayout(AppGlobals.activity);
            menuList.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(menuList);
            // Labels double as tags and as keys for picking icons below, so changing a label here
            // means changing the matching equals check too.
            menuLabels = new String[] {
              "Booking Kamar", "Laporan Pendapatan", "Pengeluaran",   "Laporan Laba Rugi",
              "Pengaturan Struk", "Pengaturan Printer", "Kode Voucher",
                    "Whatsapp bila ada kendala / saran",
                    "Informasi " + AppGlobals.textDraft
            };
            menuItems = new FrameLayout[menuLabels.length];
            // Alternates row colours, starting with colorOffWhite on the first row.
            boolean toggle = false;
            for (int count = 0; count < menuItems.length; count++) {
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                        AppGlobals.screenWidth - AppGlobals.scaleToScreen(6),
                        AppGlobals.scaleToScreen(80));
                AppGlobals.layoutParams.setMargins(0, 0, 0, 0);
                menuItems[count] = new FrameLayout(AppGlobals.activity);
                if (toggle) {
                    menuItems[count].setBackgroundColor(Theme.colorSurface);
                    toggle = false;
                } else {
                    menuItems[count].setBackgroundColor(Theme.colorOffWhite);
                    toggle = true;
                }

                // tambahkan item baris menu ke list
                menuItems[count].setTag(menuLabels[count]);
                // Every row shares handler code 9; the tag set just above is what tells rows
                // apart.
                menuItems[count].setOnClickListener(new ClickHandler(9));
                menuItems[count].setLayoutParams(AppGlobals.layoutParams);
                menuList.addView(menuItems[count]);

                // gambar item menu
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                        AppGlobals.scaleToScreen(60), AppGlobals.scaleToScreen(60));
                AppGlobals.layoutParams.setMargins(
                        AppGlobals.scaleToScreen(20), AppGlobals.scaleToScreen(10), 0, 0
                );
                AppGlobals.iconView = new ImageView(AppGlobals.activity);
                if (menuLabels[count].equals("Booking Kamar"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_door));
                else if (menuLabels[count].equals("Laporan Pendapatan"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_report));
                else if (menuLabels[count].equals("Pengeluaran"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_paper_money));
                else if (menuLabels[count].equals("Laporan Laba Rugi"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_report));
                else if (menuLabels[count].equals("Pengaturan Struk"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_bill));
                else if (menuLabels[count].equals("Pengaturan Printer"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_printer));
                else if (menuLabels[count].equals("Kode Voucher"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_voucher));
                else if (menuLabels[count].equals("Whatsapp bila ada kendala / saran"))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_whatsapp));
                else if (menuLabels[count].equals("Informasi " + AppGlobals.textDraft))
                    AppGlobals.iconView.setImageDrawable(AppGlobals.activity.getDrawable(R.drawable.icons8_info));
                AppGlobals.iconView.setLayoutParams(AppGlobals.layoutParams);
                menuItems[count].addView(AppGlobals.iconView);

                // nama menu
                AppGlobals.layoutParams = new FrameLayout.LayoutParams(
                        AppGlobals.screenWidth - AppGlobals.scaleToScreen(100),
                        AppGlobals.scaleToScreen(70));
                AppGlobals.layoutParams.setMargins(
                        AppGlobals.scaleToScreen(100),
                        0, 0, 0
                );
                // createLabel leaves its new view in AppGlobals.messageView, which is styled and
                // added right after, before the next loop pass replaces it.
                AppGlobals.createLabel(menuLabels[count], "", AppGlobals.layoutParams);
                AppGlobals.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppGlobals.textSizeSp);
                AppGlobals.messageView.setTypeface(AppGlobals.regularFont);
                AppGlobals.messageView.setGravity(Gravity.CENTER_VERTICAL);
                menuItems[count].addView(AppGlobals.messageView);
            }
        } catch (Exception exception) {
            StringBuilder message = new StringBuilder();
            FormHelper.logFormError(panel, message, "\ncreate form\n", exception);
        }
        built = true;
    }
    
    /**
     * Swaps the shared frameContainer for this panel, then refreshes the voucher text, since the
     * date may have changed since the last visit.
     */
    public static void showMenu() {
        if (!built) buildForm();
        AppGlobals.bodyLayout.removeView(AppGlobals.frameContainer);
        AppGlobals.frameContainer = panel;
        AppGlobals.bodyLayout.addView(AppGlobals.frameContainer);
        updateVoucherText();
    }
}
