/*
 * Renders one rental sale, picked by index across the parallel ReceiptData lists, as a 32-column
 * receipt preview, and can also build an unpadded share text from the same fields. showPreview
 * builds the view tree once through createForm and swaps the container into AppUtils.bodyLayout.
 * It then stores the index and caller title in static fields, calls buildPreviewText and shows the
 * result. buildShareText is a separate entry point that writes whatsappText. Each routine catches
 * its own exceptions and passes them to FormHelper.showFormError with a tag naming the step.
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

import java.util.Date;

public abstract class ReceiptPreview {

    /**
     * Boxed flag checked by showPreview; once it is true, createForm is not run again.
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
     * offsetY is a running vertical cursor used while createForm lays out views. currentReceipt
     * keeps the index last passed to showPreview.
     */
    public static int
        offsetY
        ,currentReceipt = 0;

    /**
     * sourceScreen holds the title passed to showPreview. previewText and whatsappText hold the
     * last output of the two builders and are set to empty at the start of each build, so a build
     * that throws leaves them empty.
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
            // Action id 0 on the title-row icon, 1 on the printer icon and 2 on the WhatsApp icon
            // are how ReceiptClickHandler tells the three taps apart.
            headerIcon.setOnClickListener(new ReceiptClickHandler(0));

            // The cursor starts below the title row, and each block below is placed relative to it
            // in scaled reference units.
            offsetY = AppUtils.scaleToScreen(80);

            // print icon
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66),AppUtils.scaleToScreen(66));
            // A fresh LayoutParams object is made for every view because each view keeps the
            // object it is given. Changing a shared one would also move the views laid out
            // earlier.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(40),offsetY + AppUtils.scaleToScreen(8),0,0);
            // AppUtils.iconView is a shared slot that is overwritten for each icon, so after this
            // method it refers to the WhatsApp icon.
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_printer));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ReceiptClickHandler(1));
            container.addView(AppUtils.iconView);

            // whatsapp icon
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.scaleToScreen(66),AppUtils.scaleToScreen(66));
            // This is the same 66-unit square as the printer icon, moved right to x = 130. The
            // printer icon ends at 40 + 66 = 106, which leaves a 24-unit gap between the two.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(130),offsetY + AppUtils.scaleToScreen(8),0,0);
            AppUtils.iconView = new ImageView(AppUtils.activity);
            AppUtils.iconView.setImageDrawable(AppUtils.activity.getDrawable(R.drawable.icons8_whatsapp));
            AppUtils.iconView.setLayoutParams(AppUtils.layoutParams);
            AppUtils.iconView.setOnClickListener(new ReceiptClickHandler(2));
            container.addView(AppUtils.iconView);

            // separator line
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth - AppUtils.scaleToScreen(62),AppUtils.scaleToScreen(2));
            // The line's top is at offsetY + 82, which is 8 units below the icons' bottom edge (8
            // + 66 = 74). Its width, screenWidth minus scale(62), starts at the 30-unit left
            // margin and leaves about 32 units on the right.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(30),offsetY + AppUtils.scaleToScreen(82),0,0);
            AppUtils.stripView = new View(AppUtils.activity);
            AppUtils.stripView.setBackgroundColor(Theme.colorGray);
            AppUtils.stripView.setLayoutParams(AppUtils.layoutParams);
            container.addView(AppUtils.stripView);

            // The cursor moves 102 units. The separator ends 84 units below the old cursor (82 +
            // 2), so the scroll area starts 18 units below it.
            offsetY = offsetY + AppUtils.scaleToScreen(102);

            // scrollview
            AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth,(AppUtils.panelHeight - (offsetY + AppUtils.scaleToScreen(5))));
            // The height is panelHeight minus the cursor and scale(5), so the scroll area fills
            // the rest of the panel below the icons.
            AppUtils.layoutParams.setMargins(AppUtils.scaleToScreen(2),offsetY + AppUtils.scaleToScreen(2),AppUtils.scaleToScreen(2),AppUtils.scaleToScreen(2));
            scrollView = new ScrollView(AppUtils.activity);
            scrollView.setLayoutParams(AppUtils.layoutParams);
            container.addView(scrollView);

            // content layout
            contentLayout = new LinearLayout(AppUtils.activity);
            // The layout is vertical so the logo sits above the receipt text inside the single
            // child that a ScrollView allows.
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);

            offsetY = 10;

            // logo
            logoImage = new ImageView(AppUtils.activity);
            // The logo is added empty; showPreview sets or clears its bitmap on each call.
            contentLayout.addView(logoImage);

            previewView = new TextView(AppUtils.activity);
            // A monospaced font is what makes the space padding from buildPreviewText line up in
            // columns.
            previewView.setTypeface(AppUtils.monoFont);
            previewView.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppUtils.textSizeSp);
            // Centering and full screen width place the 32-column block in the middle of the
            // screen.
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
     * Fills previewText with the receipt for the sale at index, padding body lines to 32
     * characters. Every ReceiptData sales list must hold an entry at index; if one does not, get
     * throws inside the try and previewText stays empty.
     */
    public static void buildPreviewText(int index) {
        try
        {
            String padding = "";

            previewText = "";

            // top info
            String topInfo = "";
            // Each of the five header slots is appended only when it is non-empty, one per line,
            // so blank slots leave no empty lines.
            if(!AppUtils.printHeader1.equals("")) topInfo = topInfo + AppUtils.printHeader1 + "\n";
            if(!AppUtils.printHeader2.equals("")) topInfo = topInfo + AppUtils.printHeader2 + "\n";
            if(!AppUtils.printHeader3.equals("")) topInfo = topInfo + AppUtils.printHeader3 + "\n";
            if(!AppUtils.printHeader4.equals("")) topInfo = topInfo + AppUtils.printHeader4 + "\n";
            if(!AppUtils.printHeader5.equals("")) topInfo = topInfo + AppUtils.printHeader5 + "\n";

            // bottom info
            String bottomInfo = "";
            // Footer slots follow the same rule as the header slots: empty ones are skipped.
            if(!AppUtils.printFooter1.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter1 + "\n";
            if(!AppUtils.printFooter2.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter2 + "\n";
            if(!AppUtils.printFooter3.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter3 + "\n";
            if(!AppUtils.printFooter4.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter4 + "\n";
            if(!AppUtils.printFooter5.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter5 + "\n";

            String separator = "";
            // i runs from 1 to 32, which gives 32 dashes, the same width the padding loops aim
            // for.
            for(int i = 1;i < 33;++i) {separator = separator + "-";}
            separator = separator + "\n";

            // Stores the customer phone in ReceiptData.receiptCustomerPhone as a side effect of building the
            // preview.
            ReceiptData.receiptCustomerPhone = ReceiptData.salesCustomerPhones.get(index);

            // tanggal
            Date tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesDates.get(index));
            // The date is built as day, the first three characters of the month name, then year.
            // monthFormat's output is parsed as an integer and reduced by 1 to index
            // CalendarPanel.monthNames, so month 03 picks monthNames[2]. A non-numeric month or an
            // unparsable date throws into the catch.
            String tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            String line = "Tgl : " + tempTanggal + " " + ReceiptData.salesTimes.get(index);
            padding = "";
            // Pads line to 32 characters: the loop runs 32 - len times. A 20-character line gets 12
            // spaces; anything 32 or longer gets none and is not truncated.
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}

            String upToDate = line + padding + "\n";

            // struk no
            line = "Struk No. : " + ReceiptData.salesCodes.get(index);

            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}

            String upToCode = upToDate + line + padding + "\n";

            // nama penyewa
            line = "Penyewa : " + ReceiptData.salesCustomerNames.get(index);

            // The labels "Penyewa : ", "Telp    : " and "KTP     : " are all 10 characters long,
            // so the three values start in the same column.
            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}

            String upToTenant = upToCode + line + padding + "\n";

            // nomor handphone
            line = "Telp    : " + ReceiptData.salesCustomerPhones.get(index);

            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}

            String upToPhone = upToTenant + line + padding + "\n";

            // nomor ktp
            line = "KTP     : " + ReceiptData.salesCustomerKtps.get(index);

            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}

            // The extra newline leaves a blank line between the customer block and the rental
            // block.
            String upToKtp = upToPhone + line + padding + "\n\n";

            // keterangan sewa
            padding = "";
            // Fourteen spaces after the 18-character label "Keterangan Sewa : " make this line
            // exactly 32 characters.
            for(int i = 1;i < 15;++i) {padding += " ";}
            String upToServiceLabel = upToKtp + "Keterangan Sewa : " + padding + "\n";

            // keterangan sewa
            line = ReceiptData.salesServiceNames.get(index);
            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            // The service name and facilities each go on their own line, without a label.
            String upToService = upToServiceLabel + line + padding + "\n";

            // keterangan sewa 2
            line = ReceiptData.salesServiceFacilities.get(index);
            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            String upToFacilities = upToService + line + padding + "\n";

            // mulai tangga
            tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesStartDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            // "Mulai Tgl    : " and "Berakhir Tgl : " are both 15 characters long, so the start
            // and end dates begin in the same column.
            line = "Mulai Tgl    : " + tempTanggal;

            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            String upToStart = upToFacilities + line + padding + "\n";

            // berakhir tangga
            tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesEndDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            line = "Berakhir Tgl : " + tempTanggal;

            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            String upToEnd = upToStart + line + padding + "\n";

            // durasi
            line = "Durasi " + ReceiptData.salesDurations.get(index) + " " + ReceiptData.salesRentTypes.get(index);
            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            String upToDuration = upToEnd + line + padding + "\n";

            // biaya sewa
            line = "Biaya sewa " + AppUtils.thousandsFormat.format(ReceiptData.salesCosts.get(index)) + "/" + ReceiptData.salesRentTypes.get(index);
            padding = "";
            for(int i = 1;i < 33 - line.length();++i) {padding += " ";}
            // The cost is shown as amount, slash, rent type. rentalInfo now holds every line from
            // the date down and forms the middle section between separators.
            String rentalInfo = upToDuration + line + padding + "\n";

            // total
            String discountInfo = "";
            // The Total and Discount lines are printed only when a nonzero discount amount exists;
            // otherwise only Grand Total appears.
            if(ReceiptData.salesDiscountAmounts.get(index) != 0) {
                // Amount lines use a 14-character label and add 18 minus the amount's length in
                // spaces, so the amount ends at column 32. For example, a 9-character amount gets
                // 9 spaces (14 + 9 + 9 = 32); amounts of 18 or more characters get none.
                line = AppUtils.thousandsFormat.format(ReceiptData.salesTotals.get(index));
                padding = "";
                for(int i = 1;i < 19 - line.length();++i) {padding += " ";}
                discountInfo = "Total       : " + padding + line + "\n";

                // discount
                String discountLabel = "Diskon      : ";
                // With a percent, the label becomes "Diskon N%" with no colon. For 10 percent that
                // is "Diskon 10%", 10 characters long.
                if(ReceiptData.salesDiscountPercents.get(index) != 0) discountLabel = "Diskon " + ReceiptData.salesDiscountPercents.get(index) + "%";
                line = AppUtils.thousandsFormat.format(ReceiptData.salesDiscountAmounts.get(index));
                padding = "";
                // This padding subtracts both the label and the amount, so the line still totals
                // 32 characters. A 10-character label and a 7-character amount leave 15 spaces.
                for(int i = 1;i < 33 - discountLabel.length() - line.length();++i) {padding += " ";}
                // The blank line after the discount sets it apart from Grand Total.
                discountInfo = discountInfo + discountLabel + padding + line + "\n\n";
            } else {discountInfo = "";}

            // grand total
            line = AppUtils.thousandsFormat.format(ReceiptData.salesGrandTotals.get(index));
            padding = "";
            for(int i = 1;i < 19 - line.length();++i) {padding += " ";}
            // Grand Total begins the totals section whether or not discount lines come before it.
            String upToGrandTotal = discountInfo + "Grand Total : " + padding + line + "\n";

            // bayar
            line = AppUtils.thousandsFormat.format(ReceiptData.salesPayments.get(index));
            padding = "";
            for(int i = 1;i < 19 - line.length();++i) {padding += " ";}
            String upToPayment = upToGrandTotal + "Bayar       : " + padding + line + "\n";

            // kembalian
            line = AppUtils.thousandsFormat.format(ReceiptData.salesChanges.get(index));
            padding = "";
            for(int i = 1;i < 19 - line.length();++i) {padding += " ";}
            // totalsInfo is the last body section. The result below adds a leading newline, puts
            // three 32-dash separators between the header, rental, totals and footer sections, and
            // ends with five newlines.
            String totalsInfo = upToPayment + "Kembalian   : " + padding + line + "\n";

            // result
            previewText = "\n" + topInfo + separator + rentalInfo + separator +
                totalsInfo + separator + bottomInfo + "\n\n\n\n\n";

        }
        catch (Exception e)
        {
            // previewText was cleared first and is assigned only as the last step, so a failure
            // leaves it empty. ReceiptData.receiptCustomerPhone may already be updated by then.
            FormHelper.showFormError(container,new StringBuilder(),"\npreview_text\n",e);
        }
    }

    /**
     * Builds the same receipt as buildPreviewText into whatsappText, but without column padding:
     * each line is a label, a value and a newline. Unlike buildPreviewText, it does not set
     * ReceiptData.receiptCustomerPhone.
     */
    public static void buildShareText(int index) {
        try
        {
            whatsappText = "";

            // top info
            String topInfo = "";
            if(!AppUtils.printHeader1.equals("")) topInfo = topInfo + AppUtils.printHeader1 + "\n";
            if(!AppUtils.printHeader2.equals("")) topInfo = topInfo + AppUtils.printHeader2 + "\n";
            if(!AppUtils.printHeader3.equals("")) topInfo = topInfo + AppUtils.printHeader3 + "\n";
            if(!AppUtils.printHeader4.equals("")) topInfo = topInfo + AppUtils.printHeader4 + "\n";
            if(!AppUtils.printHeader5.equals("")) topInfo = topInfo + AppUtils.printHeader5 + "\n";

            // bottom info
            String bottomInfo = "";
            if(!AppUtils.printFooter1.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter1 + "\n";
            if(!AppUtils.printFooter2.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter2 + "\n";
            if(!AppUtils.printFooter3.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter3 + "\n";
            if(!AppUtils.printFooter4.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter4 + "\n";
            if(!AppUtils.printFooter5.equals("")) bottomInfo = bottomInfo + AppUtils.printFooter5 + "\n";

            String separator = "";
            // i runs from 1 to 50, so the separators here are 50 dashes, wider than the 32 used in
            // the preview.
            for(int i = 1;i < 51;++i) {separator = separator + "-";}
            separator = separator + "\n";

            // tanggal
            Date tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesDates.get(index));
            // This uses the same month lookup as buildPreviewText: the numeric month minus 1
            // indexes CalendarPanel.monthNames.
            String tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            String line = "Tgl : " + tempTanggal + " " + ReceiptData.salesTimes.get(index);
            String upToDate = line + "\n";

            // struk no
            line = "Struk No. : " + ReceiptData.salesCodes.get(index);
            String upToCode = upToDate + line + "\n";

            // nama penyewa
            line = "Penyewa : " + ReceiptData.salesCustomerNames.get(index);
            String upToTenant = upToCode + line + "\n";

            // nomor handphone
            line = "Telp. : " + ReceiptData.salesCustomerPhones.get(index);
            String upToPhone = upToTenant + line + "\n";

            // nomor ktp
            line = "KTP : " + ReceiptData.salesCustomerKtps.get(index);
            // A blank line separates the customer details from the rental details, as in the
            // preview.
            String upToKtp = upToPhone + line + "\n\n";

            // keterangan sewa
            String upToServiceLabel = upToKtp + "Keterangan Sewa : \n";

            // keterangan sewa
            line = ReceiptData.salesServiceNames.get(index);
            String upToService = upToServiceLabel + line + "\n";

            // keterangan sewa 2
            line = ReceiptData.salesServiceFacilities.get(index);
            String upToFacilities = upToService + line + "\n";

            // mulai tangga
            tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesStartDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            line = "Mulai Tgl : " + tempTanggal;

            String upToStart = upToFacilities + line + "\n";

            // berakhir tangga
            tempDate = AppUtils.isoDateFormat.parse(ReceiptData.salesEndDates.get(index));
            tempTanggal = AppUtils.dayFormat.format(tempDate) + " " +
                AppUtils.safeSubstring(0,3,CalendarPanel.monthNames[Integer.valueOf(AppUtils.monthFormat.format(tempDate)) - 1]) + " " +
                AppUtils.yearFormat.format(tempDate);
            line = "Berakhir Tgl : " + tempTanggal;

            String upToEnd = upToStart + line + "\n";

            // durasi
            line = "Durasi " + ReceiptData.salesDurations.get(index) + " " + ReceiptData.salesRentTypes.get(index);
            String upToDuration = upToEnd + line + "\n";

            // biaya sewa
            line = "Biaya sewa " + AppUtils.thousandsFormat.format(ReceiptData.salesCosts.get(index)) + "/" + ReceiptData.salesRentTypes.get(index);
            String rentalInfo = upToDuration + line + "\n";

            // total
            String discountInfo = "";
            if(ReceiptData.salesDiscountAmounts.get(index) != 0) {
                line = "Total : " + AppUtils.thousandsFormat.format(ReceiptData.salesTotals.get(index));
                discountInfo = line + "\n";

                // With a percent, the WhatsApp discount line shows it, as the preview does.
                String discountLabel = "Diskon : ";
                if(ReceiptData.salesDiscountPercents.get(index) != 0) discountLabel = "Diskon " + String.valueOf(ReceiptData.salesDiscountPercents.get(index)) + "% : ";

                // discount
                line = discountLabel + AppUtils.thousandsFormat.format(ReceiptData.salesDiscountAmounts.get(index));
                discountInfo = discountInfo + line + "\n\n";
            } else discountInfo = "";

            // grand total
            line = "Grand Total : " + AppUtils.thousandsFormat.format(ReceiptData.salesGrandTotals.get(index));
            String upToGrandTotal = discountInfo + line + "\n";

            // bayar
            line = "Bayar : " + AppUtils.thousandsFormat.format(ReceiptData.salesPayments.get(index));
            String upToPayment = upToGrandTotal + line + "\n";

            // kembalian
            line = "Kembalian : " + AppUtils.thousandsFormat.format(ReceiptData.salesChanges.get(index));
            // In the result below, the header is followed by a blank line instead of a separator.
            // Separators wrap the totals, and the text ends with a period after the footer.
            String totalsInfo = upToPayment + line + "\n";

            // result
            whatsappText = topInfo + "\n" + rentalInfo + separator +
                totalsInfo + separator + bottomInfo + ".";

        }
        catch (Exception e)
        {
            // whatsappText was cleared first, so a failure leaves it empty.
            FormHelper.showFormError(container,new StringBuilder(),"\npreview_text_whatsapp\n",e);
        }
    }

    /**
     * Lazily builds the form, swaps it into the shared body layout, and renders the sale at index.
     * title (as sourceScreen) and index (as currentReceipt) are kept for the click listeners.
     */
    public static void showPreview(int index,String title) {
        // createForm catches its own exceptions, so this call outside the try does not reach the
        // catch below.
        if(!initialized) createForm();
        try
        {
            // Removing the current screen before adding lets the same container be shown again
            // when it is already current. Adding a view that still has a parent throws
            // IllegalStateException.
            AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
            AppUtils.currentScreen = container;
            AppUtils.bodyLayout.addView(AppUtils.currentScreen);

            ReceiptPreview.sourceScreen = title;

            // logoImage persists between calls, so when there is no receiptImage its bitmap is set
            // to null to remove a logo shown for an earlier receipt.
            if(ReceiptData.receiptImage != null)
                logoImage.setImageBitmap(ReceiptData.receiptImage);
            else
                logoImage.setImageBitmap(null);

            // The index is stored before the text is built, so currentReceipt holds it even if
            // building fails.
            currentReceipt = index;

            // buildPreviewText writes the static previewText field instead of returning a value.
            // The replace below changes only the displayed copy, so previewText keeps its digits.
            buildPreviewText(index);
            // zeros are displayed as the letter O
            previewView.setText(previewText.replace("0","O"));
        }
        catch (Exception e)
        {
            // This covers the swap, logo and text steps; buildPreviewText reports its own errors,
            // so those do not reach here.
            FormHelper.showFormError(container,new StringBuilder(),"\nshow\n",e);
        }

    }

}
