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

import java.util.Date;

/**
 * Holds one receipt preview screen as static state, built once by createForm and reused;
 * showPreview swaps its container into the shared body layout.
 */
public abstract class ReceiptPreview {

    /**
     * Set by createForm even when building threw, so a failed build is not retried on the next
     * showPreview.
     */
    public static Boolean initialized = false;

    public static FrameLayout
        container;

    public static ScrollView
        scrollView;

    public static LinearLayout
        contentLayout;

    public static ImageView
        headerIcon
        ,logoImage;

    public static TextView
        previewView;

    /**
     * offsetY is reused: first as the running top margin in pixels while placing header views,
     * then reset to 10 once the scroll area is placed.
     */
    public static int
        offsetY
        ,currentReceipt = 0;

    /**
     * previewText is the fixed-width text shown on screen; whatsappText is the unpadded variant
     * for sharing.
     */
    public static String
        sourceScreen = ""
        ,previewText = ""
        ,whatsappText = "";

    /**
     * Builds the view tree once; every position is scaled from a reference size with
     * AppUtils.scaleToScreen.
     */
    public static void createForm() {
        try
        {
            container = new FrameLayout(AppUtils.activity);

            headerIcon = new ImageView(AppUtils.activity);
            AppUtils.buildTitleRowWithClose(container,headerIcon,"Print Preview");
            // Tag 0 on the title-row icon, 1 on the printer icon and 2 on the WhatsApp icon are
            // how ReceiptClickHandler tells the three taps apart.
            headerIcon.setOnClickListener(new ReceiptClickHandler(0));

            // The header row is taken as 80 scaled units tall; the icons and separator are placed
            // below it.
            offsetY = AppUtils.scaleToScreen(80);

            // print icon
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66),AppUtils.scaleToScreen(66));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40),offsetY + AppUtils.scaleToScreen(8),0,0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_printer));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ReceiptClickHandler(1));
            container.addView(AppUtils.iconView);

            // whatsapp icon
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66),AppUtils.scaleToScreen(66));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(130),offsetY + AppUtils.scaleToScreen(8),0,0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_whatsapp));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ReceiptClickHandler(2));
            container.addView(AppUtils.iconView);

            // separator line
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62),AppUtils.scaleToScreen(2));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30),offsetY + AppUtils.scaleToScreen(82),0,0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.stripView);

            // Moves offsetY past the icon row and separator (82 + 2 units below them plus
            // spacing), so the scroll view starts below the separator.
            offsetY = offsetY + AppUtils.scaleToScreen(102);

            // scrollview
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth,(AppUtils.panelHeight - (offsetY + AppUtils.scaleToScreen(5))));
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2),offsetY + AppUtils.scaleToScreen(2),AppUtils.scaleToScreen(2),AppUtils.scaleToScreen(2));
            scrollView = new ScrollView(AppUtils.activity);
            scrollView.setLayoutParams(AppUtils.layoutParams);
            container.addView(scrollView);

            // content layout
            contentLayout = new LinearLayout(AppUtils.activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);

            // From here offsetY no longer drives any layout in this method.
            offsetY = 10;

            // logo
            logoImage = new ImageView(AppUtils.activity);
            // The logo goes first so it sits above the receipt text inside the scrolling column.
            contentLayout.addView(logoImage);

            previewView = new TextView(AppUtils.activity);
            previewView.setTypeface(AppUtils.monoFont);
            previewView.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppUtils.textSizeSp);
            previewView.setGravity(Gravity.CENTER_HORIZONTAL);
            previewView.setWidth(AppUtils.screenWidth);
            contentLayout.addView(previewView);

        }
        catch (Exception e)
        {
            FormHelper.showFormError(container,new StringBuilder(),"\ncreate_form\n",e);
        }

        initialized = true;

    }

    /**
     * Builds the on-screen receipt for one sale index. Body lines are padded with trailing spaces
     * to 32 characters, matching the 32-dash rule. Any failure, such as an out-of-range index or
     * an unparseable date, is logged and leaves previewText empty, because it was cleared before
     * the build began.
     */
    public static void buildPreviewText(int index) {
        try
        {
            String y = "";

            previewText = "";

            // top info
            String x = "";
            // Blank header lines are skipped rather than printed as empty rows.
            if(!AppUtils.printHeader1.equals("")) x = x + AppUtils.printHeader1 + "\n";
            if(!AppUtils.printHeader2.equals("")) x = x + AppUtils.printHeader2 + "\n";
            if(!AppUtils.printHeader3.equals("")) x = x + AppUtils.printHeader3 + "\n";
            if(!AppUtils.printHeader4.equals("")) x = x + AppUtils.printHeader4 + "\n";
            if(!AppUtils.printHeader5.equals("")) x = x + AppUtils.printHeader5 + "\n";

            // bottom info
            String bottomInfo = "";
            if(!AppUtils.printFooter1.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter1 + "\n";
            if(!AppUtils.printFooter2.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter2 + "\n";
            if(!AppUtils.printFooter3.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter3 + "\n";
            if(!AppUtils.printFooter4.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter4 + "\n";
            if(!AppUtils.printFooter5.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter5 + "\n";

            String a = "";
            // Runs 32 times (i = 1..32), giving a 32-character separator.
            for(int i = 1;i < 33;++i) {a = a + "-";}
            a = a + "\n";

            // Stores the customer phone in ReceiptData.receiptCustomerPhone as a side effect of building the
            // preview.
            ReceiptData.receiptCustomerPhone = (String) ReceiptData.salesCustomerPhones.get(index);

            // tanggal
            Date tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesDates.get(index));
            String tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            String w = "Tgl : " + tempTanggal + " " + (String) ReceiptData.salesTimes.get(index);
            y = "";
            // Pads w to 32 characters: the loop runs 32 - len times. A 20-character w gets 12
            // spaces; anything 32 or longer gets none and is not truncated.
            for(int i = 1;i < 33 - w.length();++i) {y += " ";}

            String b = w + y + "\n";

            // struk no
            w = "Struk No. : " + (String) ReceiptData.salesCodes.get(index);

            y = "";
            for(int i = 1;i < 33 - w.length();++i) {y += " ";}

            String i = b + w + y + "\n";

            // nama penyewa
            w = "Penyewa : " + (String) ReceiptData.salesCustomerNames.get(index);

            y = "";
            for(int j = 1;j < 33 - w.length();++j) {y += " ";}

            String j = i + w + y + "\n";

            // nomor handphone
            w = "Telp    : " + (String) ReceiptData.salesCustomerPhones.get(index);

            y = "";
            for(int k = 1;k < 33 - w.length();++k) {y += " ";}

            String k = j + w + y + "\n";

            // nomor ktp
            w = "KTP     : " + (String) ReceiptData.salesCustomerKtps.get(index);

            y = "";
            for(int l = 1;l < 33 - w.length();++l) {y += " ";}

            String l = k + w + y + "\n\n";

            // keterangan sewa
            y = "";
            // Adds 14 spaces after the 18-character label, giving exactly 32.
            for(int n = 1;n < 15;++n) {y += " ";}
            String n = l + "Keterangan Sewa : " + y + "\n";

            // keterangan sewa
            w = (String) ReceiptData.salesServiceNames.get(index);
            y = "";
            for(int o = 1;o < 33 - w.length();++o) {y += " ";}
            String o = n + w + y + "\n";

            // keterangan sewa 2
            w = (String) ReceiptData.salesServiceFacilities.get(index);
            y = "";
            for(int p = 1;p < 33 - w.length();++p) {y += " ";}
            String p = o + w + y + "\n";

            // mulai tangga
            tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesStartDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            w = "Mulai Tgl    : " + tempTanggal;

            y = "";
            for(int p1 = 1;p1 < 33 - w.length();++p1) {y += " ";}
            String p1 = p + w + y + "\n";

            // berakhir tangga
            tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesEndDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            w = "Berakhir Tgl : " + tempTanggal;

            y = "";
            for(int p2 = 1;p2 < 33 - w.length();++p2) {y += " ";}
            String p2 = p1 + w + y + "\n";

            // durasi
            w = "Durasi " + ReceiptData.salesDurations.get(index) + " " + (String) ReceiptData.salesRentTypes.get(index);
            y = "";
            for(int p3 = 1;p3 < 33 - w.length();++p3) {y += " ";}
            String p3 = p2 + w + y + "\n";

            // biaya sewa
            w = "Biaya sewa " + AppUtils.thousandsFormat.format(ReceiptData.salesCosts.get(index)) + "/" + (String) ReceiptData.salesRentTypes.get(index);
            y = "";
            for(int p4 = 1;p4 < 33 - w.length();++p4) {y += " ";}
            String p4 = p3 + w + y + "\n";

            // total
            String p5 = "";
            // The Total and Discount lines are printed only when a nonzero discount amount exists;
            // otherwise only Grand Total appears. The cast expects Integer values in the list.
            if((Integer) ReceiptData.salesDiscountAmounts.get(index) != 0) {
                w = AppUtils.thousandsFormat.format(ReceiptData.salesTotals.get(index));
                y = "";
                // The amount is right-aligned in 18 characters after a 14-character label, so the
                // line totals 32; for "1.500.000" (9 chars) that is 9 spaces.
                for(int p5a = 1;p5a < 19 - w.length();++p5a) {y += " ";}
                p5 = "Total       : " + y + w + "\n";

                // discount
                String p5a = "Diskon      : ";
                // With a percent, the label becomes e.g. "Diskon 10%" (10 chars) instead of the
                // 14-character default, and the padding below adjusts so the line still totals 32.
                if((Integer) ReceiptData.salesDiscountPercents.get(index) != 0) p5a = "Diskon " + ReceiptData.salesDiscountPercents.get(index) + "%";
                w = AppUtils.thousandsFormat.format(ReceiptData.salesDiscountAmounts.get(index));
                y = "";
                // Padding is 32 minus label minus amount, which right-aligns the amount whatever
                // the label length.
                for(int p5b = 1;p5b < 33 - p5a.length() - w.length();++p5b) {y += " ";}
                p5 = p5 + p5a + y + w + "\n\n";
            } else {p5 = "";}

            // grand total
            w = AppUtils.thousandsFormat.format(ReceiptData.salesGrandTotals.get(index));
            y = "";
            for(int p6 = 1;p6 < 19 - w.length();++p6) {y += " ";}
            String p6 = p5 + "Grand Total : " + y + w + "\n";

            // bayar
            w = AppUtils.thousandsFormat.format(ReceiptData.salesPayments.get(index));
            y = "";
            for(int p7 = 1;p7 < 19 - w.length();++p7) {y += " ";}
            String p7 = p6 + "Bayar       : " + y + w + "\n";

            // kembalian
            w = AppUtils.thousandsFormat.format(ReceiptData.salesChanges.get(index));
            y = "";
            for(int p8 = 1;p8 < 19 - w.length();++p8) {y += " ";}
            String p8 = p7 + "Kembalian   : " + y + w + "\n";

            // result
            previewText = "\n" + x + a + p4 + a +
                p8 + a + bottomInfo + "\n\n\n\n\n";

        }
        catch (Exception e)
        {
            FormHelper.showFormError(container,new StringBuilder(),"\npreview_text\n",e);
        }
    }

    /**
     * Builds the WhatsApp message without padding, since proportional fonts there make column
     * alignment meaningless; the separator is 50 dashes wide.
     */
    public static void buildShareText(int index) {
        try
        {
            whatsappText = "";

            // top info
            String x = "";
            if(!AppUtils.printHeader1.equals("")) x = x + AppUtils.printHeader1 + "\n";
            if(!AppUtils.printHeader2.equals("")) x = x + AppUtils.printHeader2 + "\n";
            if(!AppUtils.printHeader3.equals("")) x = x + AppUtils.printHeader3 + "\n";
            if(!AppUtils.printHeader4.equals("")) x = x + AppUtils.printHeader4 + "\n";
            if(!AppUtils.printHeader5.equals("")) x = x + AppUtils.printHeader5 + "\n";

            // bottom info
            String bottomInfo = "";
            if(!AppUtils.printFooter1.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter1 + "\n";
            if(!AppUtils.printFooter2.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter2 + "\n";
            if(!AppUtils.printFooter3.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter3 + "\n";
            if(!AppUtils.printFooter4.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter4 + "\n";
            if(!AppUtils.printFooter5.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter5 + "\n";

            String a = "";
            for(int i = 1;i < 51;++i) {a = a + "-";}
            a = a + "\n";

            // tanggal
            Date tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesDates.get(index));
            String tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            String w = "Tgl : " + tempTanggal + " " + (String) ReceiptData.salesTimes.get(index);
            String b = w + "\n";

            // struk no
            w = "Struk No. : " + (String) ReceiptData.salesCodes.get(index);
            String i = b + w + "\n";

            // nama penyewa
            w = "Penyewa : " + (String) ReceiptData.salesCustomerNames.get(index);
            String j = i + w + "\n";

            // nomor handphone
            w = "Telp. : " + (String) ReceiptData.salesCustomerPhones.get(index);
            String k = j + w + "\n";

            // nomor ktp
            w = "KTP : " + (String) ReceiptData.salesCustomerKtps.get(index);
            String l = k + w + "\n\n";

            // keterangan sewa
            String n = l + "Keterangan Sewa : \n";

            // keterangan sewa
            w = (String) ReceiptData.salesServiceNames.get(index);
            String o = n + w + "\n";

            // keterangan sewa 2
            w = (String) ReceiptData.salesServiceFacilities.get(index);
            String p = o + w + "\n";

            // mulai tangga
            tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesStartDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            w = "Mulai Tgl : " + tempTanggal;

            String p1 = p + w + "\n";

            // berakhir tangga
            tempDate = AppUtils.isoDateFormat.parse((String) ReceiptData.salesEndDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            w = "Berakhir Tgl : " + tempTanggal;

            String p2 = p1 + w + "\n";

            // durasi
            w = "Durasi " + ReceiptData.salesDurations.get(index) + " " + (String) ReceiptData.salesRentTypes.get(index);
            String p3 = p2 + w + "\n";

            // biaya sewa
            w = "Biaya sewa " + AppUtils.thousandsFormat.format(ReceiptData.salesCosts.get(index)) + "/" + (String) ReceiptData.salesRentTypes.get(index);
            String p4 = p3 + w + "\n";

            // total
            String p5 = "";
            if((Integer) ReceiptData.salesDiscountAmounts.get(index) != 0) {
                w = "Total : " + AppUtils.thousandsFormat.format(ReceiptData.salesTotals.get(index));
                p5 = w + "\n";

                // With a percent, the WhatsApp discount line shows it, as the preview does.
                String discountLabel = "Diskon : ";
                if((Integer) ReceiptData.salesDiscountPercents.get(index) != 0) discountLabel = "Diskon " + String.valueOf(ReceiptData.salesDiscountPercents.get(index)) + "% : ";

                // discount
                w = discountLabel + AppUtils.thousandsFormat.format(ReceiptData.salesDiscountAmounts.get(index));
                p5 = p5 + w + "\n\n";
            } else p5 = "";

            // grand total
            w = "Grand Total : " + AppUtils.thousandsFormat.format(ReceiptData.salesGrandTotals.get(index));
            String p6 = p5 + w + "\n";

            // bayar
            w = "Bayar : " + AppUtils.thousandsFormat.format(ReceiptData.salesPayments.get(index));
            String p7 = p6 + w + "\n";

            // kembalian
            w = "Kembalian : " + AppUtils.thousandsFormat.format(ReceiptData.salesChanges.get(index));
            String p8 = p7 + w + "\n";

            // result
            whatsappText = x + "\n" + p4 + a +
                p8 + a + bottomInfo + ".";

        }
        catch (Exception e)
        {
            FormHelper.showFormError(container,new StringBuilder(),"\npreview_text_whatsapp\n",e);
        }
    }

    /**
     * Lazily builds the form, swaps it into the shared body layout, and renders the sale at index.
     * title (as sourceScreen) and index (as currentReceipt) are kept for the click listeners.
     */
    public static void showPreview(int index,String title) {
        if(!initialized) createForm();
        try
        {
            // The previous panel must be removed first; adding a view that already has a parent
            // would throw.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = container;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            ReceiptPreview.sourceScreen = title;

            if(ReceiptData.receiptImage != null)
                logoImage.setImageBitmap(ReceiptData.receiptImage);
            else
                logoImage.setImageBitmap(null);

            currentReceipt = index;

            buildPreviewText(index);
            // zeros are displayed as the letter O
            previewView.setText(previewText.replace("0","O"));
        }
        catch (Exception e)
        {
            FormHelper.showFormError(container,new StringBuilder(),"\nshow\n",e);
        }

    }

}
