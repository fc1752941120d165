/*
 * Builds and refreshes an income report screen that lists sales from the parallel lists in
 * ReceiptData between two dates, optionally for a single tenant, with the sum of their grand
 * totals shown above the list. createForm builds the fixed widgets (date range, tenant filter bar,
 * total, scroll area) once and keeps them in static fields. fillDetails reads those fields on
 * every call to rebuild the list rows and the total. showReport creates the form on first use,
 * swaps it into bodyLayout as the current screen, then fills it. Clickable views are wired to
 * ReceiptClickHandler with an integer code, and tags on views carry the sale and row indexes those
 * handlers receive.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static app.ui.Theme.colorBlack;
import static app.ui.Theme.colorCream;
import static app.ui.Theme.colorDarkGray;
import static app.ui.Theme.colorGray;
import static app.ui.Theme.colorMintLight;
import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.monoFont;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.dateFormat;
import static app.ui.AppUtils.dayFormat;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.iconView;
import static app.ui.AppUtils.isoDateFormat;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.monthFormat;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.rupiahFormat;
import static app.ui.AppUtils.safeSubstring;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.textSizeSp;
import static app.ui.AppUtils.yearFormat;
import static app.ui.CalendarPanel.monthNames;

/**
 * Holds only static members, so all report state lives in the class fields and there is a single
 * report screen per process.
 */
public abstract class IncomeReportView {
	// Form pendapatan
	public static Boolean formCreated = false;
	/**
	 * Root view of the report; showReport places it into bodyLayout as currentScreen.
	 */
	public static FrameLayout container;
	public static ImageView headerIcon;
	/**
	 * Running vertical offset used while laying out the fixed header widgets in createForm.
	 */
	public static int topOffset;
	public static ScrollView scrollView;
	public static LinearLayout listLayout;
	/**
	 * The five lists below are parallel: entry n in each belongs to the nth row shown, so a tag's
	 * rowIndex addresses all of them at once.
	 */
	public static ArrayList<FrameLayout> rowLayouts;
	public static ArrayList<FrameLayout> actionPanels;
	public static ArrayList<TextView> fotoKtpViews;
	public static ArrayList<TextView> strukViews;
	public static ArrayList<TextView> hapusViews;
	/**
	 * The start and end date views show a readable date, while their tag holds the isoDateFormat
	 * string that fillDetails parses as an integer bound.
	 */
	public static TextView startDateView;
	public static TextView endDateView;
	public static TextView totalView;
	public static Date reportDate;
	public static FrameLayout filterPanel;
	public static TextView penyewaButton;
	public static TextView kosongkanButton;
	public static TextView penyewaLabel;
	/**
	 * Sum of grand totals for the rows currently listed; reset to zero at the start of each
	 * fillDetails.
	 */
	public static int totalIncome = 0;
	/**
	 * Empty means no tenant filter; otherwise only sales whose customer name equals this value,
	 * ignoring case, are listed.
	 */
	public static String tenantFilter = "";
	public static String tenantFilterPhone = "";

	/**
	 * Builds every fixed widget with absolute margins inside one FrameLayout, advancing topOffset
	 * row by row, and leaves the list empty for fillDetails to populate.
	 */
	public static void createForm() {
		try {
			container = new FrameLayout(activity);

			int textSize = textSizeSp;
			headerIcon = new ImageView(activity);
			AppUtils.buildTitleRowWithClose(container, headerIcon, "Laporan Pendapatan");

			// The header icon, both date views, the export icon, the two filter buttons and the
			// filter icon each get a ReceiptClickHandler with their own code, so the handler tells
			// these clicks apart by that number.
			headerIcon.setOnClickListener(new ReceiptClickHandler(7));

			// In design units before scaling, topOffset runs 80 here, 160 for the tenant row, 240
			// for the total bar, 285 for the total value and 335 for the separator, where the
			// scroll view starts.
			topOffset = scaleToScreen(80);

			// Date from label
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(270), scaleToScreen((36)));
			layoutParams.setMargins(scaleToScreen(30), topOffset, 0, 0);
			labelView = new TextView(activity);
			labelView.setLayoutParams(layoutParams);
			labelView.setText("Tanggal");
			labelView.setTextColor(colorDarkGray);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 1);
			labelView.setTypeface(regularFont);
			container.addView(labelView);

			// Date from
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(162), scaleToScreen((76)));
			layoutParams.setMargins(scaleToScreen(40), topOffset + scaleToScreen((34)), 0, 0);
			startDateView = new TextView(activity);
			startDateView.setLayoutParams(layoutParams);
			startDateView.setTextColor(colorBlack);
			startDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			startDateView.setTypeface(regularFont);
			startDateView.setOnClickListener(new ReceiptClickHandler(8));
			container.addView(startDateView);

			// tgl from line
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(175), scaleToScreen(2));
			layoutParams.setMargins(scaleToScreen(30), topOffset + scaleToScreen(76), 0, 0);
			stripView = new View(activity);
			stripView.setBackgroundColor(colorDarkGray);
			stripView.setLayoutParams(layoutParams);
			container.addView(stripView);

			// Date to label
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(270), scaleToScreen((36)));
			layoutParams.setMargins(scaleToScreen(220), topOffset, 0, 0);
			labelView = new TextView(activity);
			labelView.setLayoutParams(layoutParams);
			labelView.setText("sampai");
			labelView.setTextColor(colorDarkGray);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 1);
			labelView.setTypeface(regularFont);
			container.addView(labelView);

			// Date to
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(162), scaleToScreen((76)));
			layoutParams.setMargins(scaleToScreen(220 + 10), topOffset + (scaleToScreen((34))), 0, 0);
			endDateView = new TextView(activity);
			endDateView.setLayoutParams(layoutParams);
			endDateView.setTextColor(colorBlack);
			endDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			endDateView.setTypeface(regularFont);
			endDateView.setOnClickListener(new ReceiptClickHandler(9));
			container.addView(endDateView);

			// tgl to line
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(175), scaleToScreen(2));
			layoutParams.setMargins(scaleToScreen(220), topOffset + scaleToScreen(76), 0, 0);
			stripView = new View(activity);
			stripView.setBackgroundColor(colorDarkGray);
			stripView.setLayoutParams(layoutParams);
			container.addView(stripView);

			// Excel icon
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(52), scaleToScreen((52)));
			// Placed 200 units right of the end-date column, on the same row as the two dates.
			layoutParams.setMargins(scaleToScreen(220) + scaleToScreen(200), topOffset + scaleToScreen(10), 0, 0);
			iconView = new ImageView(activity);
			iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_excel));
			iconView.setLayoutParams(layoutParams);
			iconView.setOnClickListener(new ReceiptClickHandler(10));
			container.addView(iconView);

			// Penyewa info label
			topOffset += scaleToScreen(80);
			// Spans almost the full width and starts with blank name and phone; the filter bar and
			// filter icon are laid over its right side on the same row.
			layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen(5), scaleToScreen(78));
			layoutParams.setMargins(0, topOffset, 0, 0);
			penyewaLabel = new TextView(activity);
			penyewaLabel.setLayoutParams(layoutParams);
			penyewaLabel.setText("Penyewa : \nTelp.   : ");
			penyewaLabel.setPadding(scaleToScreen(35), 0, 0, 0);
			penyewaLabel.setTextColor(colorBlack);
			penyewaLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			penyewaLabel.setTypeface(monoFont);
			container.addView(penyewaLabel);

			// Filter bar
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(300 + 9), scaleToScreen(78));
			// Right-aligned so the bar ends 100 units before the screen edge, which leaves room
			// for the 76-wide filter icon placed at screenWidth minus 97.
			layoutParams.setMargins((screenWidth - scaleToScreen(300 + 9) - scaleToScreen((100))), topOffset, 0, 0);
			filterPanel = new FrameLayout(activity);
			// The "off" tag is the bar's initial state value, kept on the view itself rather than
			// in a field.
			filterPanel.setTag("off");
			filterPanel.setLayoutParams(layoutParams);
			filterPanel.setBackgroundColor(colorMintLight);

			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(300) / 2, scaleToScreen((72)));
			layoutParams.setMargins(scaleToScreen(3), scaleToScreen(3), 0, 0);
			penyewaButton = new TextView(activity);
			penyewaButton.setLayoutParams(layoutParams);
			penyewaButton.setText("Penyewa");
			AppUtils.styleSecondaryButton(penyewaButton);
			penyewaButton.setOnClickListener(new ReceiptClickHandler(11));
			filterPanel.addView(penyewaButton);

			layoutParams = new FrameLayout.LayoutParams(scaleToScreen(300) / 2, scaleToScreen((72)));
			// Second half of the bar: starts after the first 150-wide button plus two 3-unit gaps.
			layoutParams.setMargins(scaleToScreen(3 + 3) + scaleToScreen(300) / 2, scaleToScreen(3), 0, 0);
			kosongkanButton = new TextView(activity);
			kosongkanButton.setLayoutParams(layoutParams);
			kosongkanButton.setText("Kosongkan");
			AppUtils.styleSecondaryButton(kosongkanButton);
			kosongkanButton.setOnClickListener(new ReceiptClickHandler(12));
			filterPanel.addView(kosongkanButton);

			// Filter icon
			layoutParams = new FrameLayout.LayoutParams(scaleToScreen((76)), scaleToScreen((76)));
			layoutParams.setMargins(screenWidth - scaleToScreen(97), topOffset, 0, 0);
			iconView = new ImageView(activity);
			iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
			iconView.setLayoutParams(layoutParams);
			iconView.setOnClickListener(new ReceiptClickHandler(13));
			container.addView(iconView);

			// Bar title
			topOffset += scaleToScreen(80);
			layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((12)), scaleToScreen((94)));
			layoutParams.setMargins(scaleToScreen(6), topOffset, 0, 0);
			stripView = new View(activity);
			stripView.setBackgroundColor(colorCream);
			stripView.setLayoutParams(layoutParams);
			container.addView(stripView);

			// Total pendapatan label
			layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((200)), scaleToScreen((32)));
			layoutParams.setMargins(scaleToScreen(30), topOffset + scaleToScreen(10), 0, 0);
			labelView = new TextView(activity);
			labelView.setLayoutParams(layoutParams);
			labelView.setText("Total Pendapatan");
			labelView.setTextColor(colorBlack);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			labelView.setTypeface(regularFont);
			container.addView(labelView);

			// Total pendapatan
			topOffset += scaleToScreen((45));
			layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((250)), scaleToScreen((32)));
			layoutParams.setMargins(scaleToScreen(30), topOffset, 0, 0);
			totalView = new TextView(activity);
			totalView.setLayoutParams(layoutParams);
			totalView.setTextColor(colorBlack);
			totalView.setText("Rp.");
			totalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			totalView.setTypeface(regularFont);
			container.addView(totalView);

			// Title separator
			topOffset += scaleToScreen(50);
			layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((60)), scaleToScreen((2)));
			layoutParams.setMargins(scaleToScreen(30), topOffset, 0, 0);
			stripView = new View(activity);
			stripView.setBackgroundColor(colorGray);
			stripView.setLayoutParams(layoutParams);
			container.addView(stripView);

			// Scroll view
			layoutParams = new FrameLayout.LayoutParams(
					screenWidth, panelHeight - (topOffset + scaleToScreen((5))));
			// Fills the rest of panelHeight below the separator, so rows beyond that height scroll
			// instead of pushing the screen down.
			layoutParams.setMargins(scaleToScreen((2)), topOffset + scaleToScreen((2)), scaleToScreen((2)), scaleToScreen((2)));
			scrollView = new ScrollView(activity);
			scrollView.setLayoutParams(layoutParams);
			container.addView(scrollView);

			// List layout
			listLayout = new LinearLayout(activity);
			listLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(listLayout);

			// Lists start empty so fillDetails can clear and replace them without a null check.
			rowLayouts = new ArrayList<FrameLayout>();
			actionPanels = new ArrayList<FrameLayout>();
			fotoKtpViews = new ArrayList<TextView>();
			strukViews = new ArrayList<TextView>();
			hapusViews = new ArrayList<TextView>();

			// Both ends of the range default to today, so the first report shows only today's
			// sales.
			reportDate = new Date();
			// monthFormat yields a 1-based month, hence the minus one to index monthNames; the
			// first three letters give a short month label between day and year.
			startDateView.setText(dayFormat.format(reportDate) + " " + safeSubstring(0, 3, monthNames[Integer.valueOf(monthFormat.format(reportDate)) - 1]) + " " + yearFormat.format(reportDate));
			endDateView.setText(startDateView.getText().toString());
			// The tag, not the displayed text, is what fillDetails compares against each sale
			// date.
			startDateView.setTag(isoDateFormat.format(reportDate));
			endDateView.setTag(isoDateFormat.format(reportDate));
		} catch (Exception e) {
			// Errors are handed to FormHelper.showFormError together with the container instead of
			// being rethrown, so the caller carries on.
			FormHelper.showFormError(container, new StringBuilder(), "\ncreate_form\n", e);
		}
		// Set after the try/catch, so a form that failed while building is still marked created
		// and showReport does not build it again.
		formCreated = true;
	}

	/**
	 * Rebuilds the list from scratch on each call: selects sales that match the date range and
	 * tenant filter, sorts them by date then by stored position, creates one row per sale, and
	 * sums their totals. Requires createForm to have run first, since it uses the views and lists
	 * created there.
	 */
	public static void fillDetails() {
		try {
			// A ScrollView holds a single child, so the old list must be detached before a new
			// LinearLayout is added at 295.
			scrollView.removeView(listLayout);
			rowLayouts.clear();
			rowLayouts = new ArrayList<FrameLayout>();
			actionPanels.clear();
			actionPanels = new ArrayList<FrameLayout>();
			fotoKtpViews.clear();
			fotoKtpViews = new ArrayList<TextView>();
			strukViews.clear();
			strukViews = new ArrayList<TextView>();
			hapusViews.clear();
			hapusViews = new ArrayList<TextView>();

			listLayout.removeAllViews();

			// List layout
			listLayout = new LinearLayout(activity);
			listLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(listLayout);

			// The total is rebuilt from nothing each time; on an exception later in the loop,
			// totalView keeps its previous text because it is only updated at the end.
			totalIncome = 0;
			// Both bounds and every sale date are compared as integers, so the range works only
			// while dates are digit strings in the same format.
			int startDate = Integer.valueOf(startDateView.getTag().toString());
			int endDate = Integer.valueOf(endDateView.getTag().toString());
			// Sort keys: date followed by the 5-digit sale index
			ArrayList<Long> sortKeys = new ArrayList<Long>();
			Boolean inFilter;
			for (int i = 0; i < ReceiptData.salesCodes.size(); i++) {
				// inFilter starts false for each sale and becomes true only when no tenant filter
				// is set or the customer name matches it exactly, ignoring case; a partial name
				// does not match.
				inFilter = false;
				// Entries with a blank sales code are skipped entirely, so they are neither listed
				// nor counted in the total.
				if (ReceiptData.salesCodes.get(i).equals(""))
					continue;

				int saleDate = Integer.valueOf(ReceiptData.salesDates.get(i));

				// Filter nama penyewa
				if (tenantFilter.equals("")
						|| ReceiptData.salesCustomerNames.get(i).toLowerCase().equals(tenantFilter.toLowerCase())) {
					inFilter = true;
				}
				// Both bounds are inclusive: with start and end on the same day, sales from that
				// day are kept.
				if (saleDate >= startDate && saleDate <= endDate && inFilter) {
					// The key is the date followed by the index padded to five digits, for example
					// date 20240315 and index 42 give 2024031500042, so a numeric sort orders by
					// date and then by position in ReceiptData; indexes above 99999 would no
					// longer fit the five digits read back later.
					sortKeys.add(Long.valueOf(ReceiptData.salesDates.get(i) + new DecimalFormat("#00000").format(i)));
				}
			}
			// Ascending sort puts the oldest date first, with same-day sales in the order they are
			// stored.
			Collections.sort(sortKeys);

			int rowIndex, itemIndex;
			String salesCode, salesDate, salesTime, salesCustomerName, salesCustomerPhone, salesCustomerKtp,
					salesServiceName, salesServiceFacility, salesStartDate, salesEndDate;
			for (int i = 0; i < sortKeys.size(); i++) {
				// Reads back the five index digits after the eight date digits: 2024031500042
				// gives 00042, which becomes 42.
				itemIndex = Integer.valueOf(safeSubstring(8, 5, sortKeys.get(i).toString()));
				salesCode = ReceiptData.salesCodes.get(itemIndex);
				salesDate = ReceiptData.salesDates.get(itemIndex);
				// The stored date is parsed with isoDateFormat and reformatted for display; every
				// 0 in the displayed date is then swapped for the letter O, while the raw value in
				// ReceiptData stays unchanged.
				salesDate = dateFormat.format(isoDateFormat.parse(salesDate));
				salesDate = salesDate.replace("0", "O");
				salesTime = ReceiptData.salesTimes.get(itemIndex);
				salesCustomerName = ReceiptData.salesCustomerNames.get(itemIndex);
				salesCustomerPhone = ReceiptData.salesCustomerPhones.get(itemIndex);
				salesCustomerKtp = ReceiptData.salesCustomerKtps.get(itemIndex);
				salesServiceName = ReceiptData.salesServiceNames.get(itemIndex);
				salesServiceFacility = ReceiptData.salesServiceFacilities.get(itemIndex);
				salesStartDate = ReceiptData.salesStartDates.get(itemIndex);
				salesStartDate = dateFormat.format(isoDateFormat.parse(salesStartDate));
				salesStartDate = salesStartDate.replace("0", "O");
				salesEndDate = ReceiptData.salesEndDates.get(itemIndex);
				salesEndDate = dateFormat.format(isoDateFormat.parse(salesEndDate));
				salesEndDate = salesEndDate.replace("0", "O");

				// Only sales that passed the filters add to the total, so it always matches the
				// rows on screen.
				totalIncome = totalIncome + ReceiptData.salesGrandTotals.get(itemIndex);

				// Row layout
				layoutParams = new FrameLayout.LayoutParams(screenWidth, scaleToScreen((330)));
				layoutParams.setMargins(0, 0, 0, 0);
				rowLayouts.add(new FrameLayout(activity));
				// rowIndex is the new row's position, and every list below gains exactly one entry
				// per row, so the same index stays valid in all five lists.
				rowIndex = rowLayouts.size() - 1;
				rowLayouts.get(rowIndex).setLayoutParams(layoutParams);
				listLayout.addView(rowLayouts.get(rowIndex));

				// Row card
				layoutParams = new FrameLayout.LayoutParams(scaleToScreen(397), scaleToScreen((88)));
				layoutParams.setMargins(screenWidth - scaleToScreen(500), 0, 0, 0);
				actionPanels.add(new FrameLayout(activity));
				// Each row's action panel starts with the "off" tag, the same state marker used by
				// the filter bar.
				actionPanels.get(rowIndex).setTag("off");
				actionPanels.get(rowIndex).setLayoutParams(layoutParams);
				actionPanels.get(rowIndex).setBackgroundColor(colorMintLight);

				// Foto KTP
				layoutParams = new FrameLayout.LayoutParams(scaleToScreen(397 - 12) / 3, scaleToScreen(82));
				layoutParams.setMargins(scaleToScreen(3), scaleToScreen(3), 0, 0);
				fotoKtpViews.add(new TextView(activity));
				// Foto KTP and Struk tags carry "itemIndex;rowIndex;" so a click identifies both
				// the sale in ReceiptData and the row on screen.
				fotoKtpViews.get(rowIndex).setTag(itemIndex + ";" + rowIndex + ";");
				fotoKtpViews.get(rowIndex).setLayoutParams(layoutParams);
				fotoKtpViews.get(rowIndex).setText("Foto KTP");
				AppUtils.styleSecondaryButton(fotoKtpViews.get(rowIndex));
				fotoKtpViews.get(rowIndex).setOnClickListener(new ReceiptClickHandler(14));
				actionPanels.get(rowIndex).addView(fotoKtpViews.get(rowIndex));

				// Struk
				layoutParams = new FrameLayout.LayoutParams(scaleToScreen(397 - 12) / 3, scaleToScreen((82)));
				layoutParams.setMargins(scaleToScreen(3 + 3) + scaleToScreen(397 - 12) / 3, scaleToScreen(3), 0, 0);
				strukViews.add(new TextView(activity));
				strukViews.get(rowIndex).setTag(itemIndex + ";" + rowIndex + ";");
				strukViews.get(rowIndex).setLayoutParams(layoutParams);
				strukViews.get(rowIndex).setText("Struk");
				AppUtils.styleSecondaryButton(strukViews.get(rowIndex));
				strukViews.get(rowIndex).setOnClickListener(new ReceiptClickHandler(15));
				actionPanels.get(rowIndex).addView(strukViews.get(rowIndex));

				// Hapus
				layoutParams = new FrameLayout.LayoutParams(scaleToScreen(397 - 12) / 3, scaleToScreen((82)));
				// Third slot: with design widths, each button is 385/3 = 128 wide, giving left
				// edges 3, 134 and 265, so the last one ends at 393 inside the 397-wide panel.
				layoutParams.setMargins(scaleToScreen(9) + scaleToScreen(397 - 12) * 2 / 3, scaleToScreen(3), 0, 0);
				hapusViews.add(new TextView(activity));
				// The Hapus tag additionally starts with the sales code, ahead of the item and row
				// indexes.
				hapusViews.get(rowIndex).setTag(salesCode + ";" + itemIndex + ";" + rowIndex + ";");
				hapusViews.get(rowIndex).setLayoutParams(layoutParams);
				hapusViews.get(rowIndex).setText("Hapus");
				AppUtils.styleSecondaryButton(hapusViews.get(rowIndex));
				hapusViews.get(rowIndex).setOnClickListener(new ReceiptClickHandler(5));
				actionPanels.get(rowIndex).addView(hapusViews.get(rowIndex));

				// List icon
				layoutParams = new FrameLayout.LayoutParams(scaleToScreen((76)), scaleToScreen((76)));
				layoutParams.setMargins(screenWidth - scaleToScreen((102)), scaleToScreen(6), 0, 0);
				iconView = new ImageView(activity);
				iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
				iconView.setLayoutParams(layoutParams);
				// The row's menu icon is tagged with the row index only.
				iconView.setTag(rowIndex);
				iconView.setOnClickListener(new ReceiptClickHandler(6));
				rowLayouts.get(rowIndex).addView(iconView);

				// List text
				topOffset = scaleToScreen(8);
				layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((100)), scaleToScreen((328)));
				layoutParams.setMargins(scaleToScreen(30), 0, 0, 0);
				labelView = new TextView(activity);
				labelView.setLayoutParams(layoutParams);
				// Monospaced text with space-padded labels keeps the colon columns aligned; the
				// amount, phone and KTP number get the same 0-to-O swap as the dates.
				labelView.setText(
						"No." + salesCode + "    Tgl. " + salesDate + "\n"
								+ "Terima  : " + rupiahFormat.format(ReceiptData.salesGrandTotals.get(itemIndex)).replace("0", "O") + "\n"
								+ "Penyewa : " + salesCustomerName + "\n"
								+ "Telp.   : " + salesCustomerPhone.replace("0", "O") + "\n"
								+ "KTP     : " + salesCustomerKtp.replace("0", "O") + "\n"
								+ salesServiceName + "\n" + salesServiceFacility + "\n"
								+ "Tgl " + salesStartDate + " s/d " + salesEndDate
				);
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
				labelView.setTypeface(monoFont);
				labelView.setTextColor(colorBlack);
				labelView.setGravity(Gravity.CENTER_VERTICAL);
				rowLayouts.get(rowIndex).addView(labelView);

				// Seperator
				layoutParams = new FrameLayout.LayoutParams(screenWidth - scaleToScreen((60)), scaleToScreen((2)));
				// Drawn at 328 with a height of 2, it occupies the bottom of the 330-tall row just
				// below the 328-tall text.
				layoutParams.setMargins(scaleToScreen(30), scaleToScreen(328), 0, 0);
				stripView = new View(activity);
				stripView.setBackgroundColor(colorGray);
				stripView.setLayoutParams(layoutParams);
				rowLayouts.get(rowIndex).addView(stripView);
			}

			// Written only after the loop completes, so the shown total always matches the full
			// set of listed rows.
			totalView.setText(rupiahFormat.format(totalIncome));
		} catch (Exception e) {
			FormHelper.showFormError(container, new StringBuilder(), "\ndetail_fill\n", e);
		}
	}

	// -----------------------------------------------------------------
	// showReport ════ menampilkan laporan pendapatan ════
	// Urutan: create form jika belum ada, tampilkan container
	//   baru, lalu fillDetails() untuk mengisi data laporan.
	// -----------------------------------------------------------------
	public static void showReport() {
		if (!formCreated) {
			createForm();
		}
		// Removing before adding keeps a view from being added while it still has a parent; when
		// the report is already showing, the container is removed and added back.
		bodyLayout.removeView(currentScreen);
		currentScreen = container;
		bodyLayout.addView(currentScreen);
		// Called on every show, so the list reflects current ReceiptData, the chosen dates and the
		// tenant filter.
		fillDetails();
	}

}
