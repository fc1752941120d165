/*
 * Builds and shows the room list screen. createForm lays out a title row, a search field with
 * label and underline, a menu icon and a scrolling vertical list, then fillRooms adds one card per
 * entry of the parallel ReceiptData lists, matched by position. All views live in static fields,
 * so the screen is built once and reused. refreshView builds it on first use, puts it in
 * bodyLayout in place of the current screen and reapplies the search text. filterRooms shows or
 * hides cards by matching the query against name and facility, and does nothing while
 * SearchWatcher has set searchDirty.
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

import static app.ui.Theme.colorBlack;
import static app.ui.Theme.colorCream;
import static app.ui.Theme.colorGray;
import static app.ui.Theme.colorIndigo;
import static app.ui.Theme.colorMintLight;
import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.monoFont;
import static app.ui.AppUtils.buildTitleRowWithClose;
import static app.ui.AppUtils.stripView;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.iconView;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.rupiahFormat;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.showErrorDialog;
import static app.ui.AppUtils.styleSecondaryButton;
import static app.ui.AppUtils.textSizeSp;
import static app.ui.FormHelper.showFormError;

/**
 * Abstract and made only of static members, so no instance is ever created and every caller shares
 * one copy of the screen's state.
 */
public abstract class RoomListScreen {

	/**
	 * Set to true after the try block, so a build that threw still counts as done and refreshView
	 * will not call createForm again.
	 */
	public static Boolean initialized = false;

	// UI controls
    public static FrameLayout root;
    public static ImageView headerIcon;
	public static EditText searchField;
	public static ScrollView scrollView;
	public static LinearLayout listLayout;
    /**
     * SearchWatcher sets this on every edit. While it is true, filterRooms leaves every card's
     * visibility as it is.
     */
    public static Boolean searchDirty = false;
    public static View divider;

	/**
	 * Running vertical offset in scaled units. createForm starts it at 80 for the search row and
	 * then adds 80 for the top of the list. fillRooms overwrites it with 6.
	 */
	public static int rowTop;
	/**
	 * Parallel lists in which element i belongs to entry i of ReceiptData. fillRooms depends on
	 * this when it reads each view back with get(i) right after adding it.
	 */
	public static ArrayList<FrameLayout> roomCards, actionPanels;
	public static ArrayList<TextView> detailTexts, editButtons, deleteButtons;
    /**
     * Holds the add and export buttons. It is tagged "off" and is built here without being
     * attached to root.
     */
    public static FrameLayout addPanel;
    public static TextView searchLabel, addButton, exportButton;

    public static void createForm() {
        try {
            root = new FrameLayout(activity);
            headerIcon = new ImageView(activity);
            buildTitleRowWithClose(root, headerIcon, "Kamar");
            headerIcon.setOnClickListener(new ClickHandler(12));

            // The search row begins 80 scaled units down, below the title row.
            rowTop = scaleToScreen(80);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth, scaleToScreen(90));
            // The cream strip spans the full width and runs from 10 units above the row to 80
            // below it, which puts it behind the search controls.
            layoutParams.setMargins(0, rowTop - scaleToScreen(10), 0, 0);
            stripView = new View(activity);
            stripView.setBackgroundColor(colorCream);
            stripView.setLayoutParams(layoutParams);
            root.addView(stripView);

            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(270), scaleToScreen(36));
            layoutParams.setMargins(scaleToScreen(30), rowTop, 0, 0);
            searchLabel = new TextView(activity);
            searchLabel.setLayoutParams(layoutParams);
            searchLabel.setText("Cari Kamar");
            searchLabel.setTextColor(colorIndigo);
            // The label is one sp smaller than the body text and sits directly above the input.
            searchLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            searchLabel.setTypeface(regularFont);
            root.addView(searchLabel);

            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(270), scaleToScreen(76));
            // The field starts 16 units below the label. The underline at rowTop+78 falls inside
            // the field's 76-unit height, which covers 16 to 92.
            layoutParams.setMargins(scaleToScreen(30), rowTop + scaleToScreen(16), 0, 0);
            searchField = new EditText(activity);
            searchField.setLayoutParams(layoutParams);
            searchField.setTextColor(colorBlack);
            searchField.setSingleLine(true);
            // The field's own background is removed, so the separate divider view below serves as
            // its underline.
            searchField.setBackground(null);
            searchField.setPadding(10, 0, 0, 0);
            searchField.setSingleLine(true);
            searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            searchField.setTypeface(regularFont);
            // Done action plus the no-extract flag, so the keyboard does not switch to a
            // full-screen edit view in landscape.
            searchField.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // Every text change goes through SearchWatcher instead of calling filterRooms
            // directly.
            searchField.addTextChangedListener(new SearchWatcher(searchField));

            root.addView(searchField);

            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(270), scaleToScreen(2));
            layoutParams.setMargins(scaleToScreen(30), rowTop + scaleToScreen(78), 0, 0);
            divider = new View(activity);
            divider.setBackgroundColor(colorIndigo);
            divider.setLayoutParams(layoutParams);
            root.addView(divider);

            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(409), scaleToScreen(90));
            // The panel's right edge lands at screenWidth-103, one unit left of the menu icon,
            // which starts at screenWidth-102.
            layoutParams.setMargins(
                    screenWidth - scaleToScreen(409) - scaleToScreen(103),
                    rowTop - scaleToScreen(10),
                    0, 0
            );
            addPanel = new FrameLayout(activity);
            addPanel.setTag("off");
            addPanel.setLayoutParams(layoutParams);
            addPanel.setBackgroundColor(colorMintLight);
            // Each button is half of 400 units wide. At scale 1 the first spans 3 to 203 and the
            // second 206 to 406 inside the 409-wide panel, leaving 3 units on the right.
            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(400) / 2, scaleToScreen(84));
            layoutParams.setMargins(scaleToScreen(3), scaleToScreen(3), 0, 0);
            addButton = new TextView(activity);
            addButton.setLayoutParams(layoutParams);
            addButton.setText("(+) Kamar");
            styleSecondaryButton(addButton);
            addButton.setTextSize(textSizeSp - 1);
            addButton.setOnClickListener(new ClickHandler(13));
            addPanel.addView(addButton);
            layoutParams = new FrameLayout.LayoutParams(
                    scaleToScreen(400) / 2, scaleToScreen(84));
            layoutParams.setMargins(scaleToScreen(6) + scaleToScreen(400) / 2,
                    scaleToScreen(3), 0, 0);
            exportButton = new TextView(activity);
            exportButton.setLayoutParams(layoutParams);
            exportButton.setText("Export Excel");
            styleSecondaryButton(exportButton);
            exportButton.setTextSize(textSizeSp - 1);
            exportButton.setOnClickListener(new ClickHandler(14));
            addPanel.addView(exportButton);

            // The menu icon is 76 units square, runs from screenWidth-102 to screenWidth-26, and
            // sits 2 units above the row top.
            layoutParams = new FrameLayout.LayoutParams(scaleToScreen(76), scaleToScreen(76));
            layoutParams.setMargins(
                    screenWidth - scaleToScreen(102),
                    rowTop - scaleToScreen(2),
                    0, 0
            );
            iconView = new ImageView(activity);
            iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ClickHandler(15));
            root.addView(iconView);

            // Scrollview
            rowTop += scaleToScreen(80);
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth,
                    panelHeight - (rowTop + scaleToScreen(5))
            );
            layoutParams.setMargins(0, rowTop, 0, 0);
            scrollView = new ScrollView(activity);
            scrollView.setLayoutParams(layoutParams);
            root.addView(scrollView);

            listLayout = new LinearLayout(activity);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(listLayout);
            // New empty lists that fillRooms fills, so index i lines up with entry i.
            roomCards = new ArrayList<>();
            detailTexts = new ArrayList<>();
            actionPanels = new ArrayList<>();
            editButtons = new ArrayList<>();
            deleteButtons = new ArrayList<>();
            // An empty query makes fillRooms start at index 0, so every entry gets a card.
            fillRooms("");
        } catch (Exception ex) {
            // Any layout failure is passed to showFormError with the create_form tag instead of
            // propagating.
            StringBuilder builder = new StringBuilder();
            showFormError(root, builder, "\ncreate_form\n", ex);
        }
        initialized = true;
    }

	/**
	 * Only appends cards to listLayout and the parallel lists, never removing existing ones. Any
	 * exception, such as an index beyond a list's end, is caught and shown in an error dialog.
	 */
	public static void fillRooms(String queryString) {
		try {
            int start;
            // With "tambah" only the last entry gets a card. For example, with 5 entries start is
            // 4 and one card is appended. This requires each card list to hold exactly 4 elements
            // already, so that get(4) returns the view just added.
            if (queryString.equals("tambah")) {
                start = ReceiptData.serviceCodes.size() - 1;
            } else {
                start = 0;
            }
			for (int i = start; i < ReceiptData.serviceCodes.size(); i++){
        		layoutParams = new FrameLayout.LayoutParams(
            		screenWidth,
            		scaleToScreen(200)
        		);
        		layoutParams.setMargins(0, 0, 0, 0);
                roomCards.add(new FrameLayout(activity));
                // Card, edit, delete and icon views all carry the entry index i as their tag,
                // while the action panel is tagged "off".
                roomCards.get(i).setTag(i);
                roomCards.get(i).setLayoutParams(layoutParams);
                roomCards.get(i).setOnClickListener(new ClickHandler(16));
                listLayout.addView(roomCards.get(i));

               	// The action panel is 284 by 90 and placed 387 units from the right edge. It is
               	// created and filled with buttons but not added to the card here.
               	layoutParams = new FrameLayout.LayoutParams(
                   	scaleToScreen(284), scaleToScreen(90));
                layoutParams.setMargins(
                   	screenWidth - scaleToScreen(387), 0, 0, 0
            	);
                actionPanels.add(new FrameLayout(activity));
                actionPanels.get(i).setTag("off");
                actionPanels.get(i).setLayoutParams(layoutParams);
                actionPanels.get(i).setBackgroundColor(colorMintLight);
                // Edit and delete split 275 units in half, 3 units apart, the same layout as the
                // header's add and export panel.
                layoutParams = new FrameLayout.LayoutParams(
                        scaleToScreen(275) / 2, scaleToScreen(84));
                layoutParams.setMargins(scaleToScreen(3), scaleToScreen(3), 0, 0);
                editButtons.add(new TextView(activity));
                editButtons.get(i).setTag(i);
                editButtons.get(i).setLayoutParams(layoutParams);
                editButtons.get(i).setText("Ubah");
                styleSecondaryButton(editButtons.get(i));
                editButtons.get(i).setOnClickListener(new ClickHandler(17));
                actionPanels.get(i).addView(editButtons.get(i));
                layoutParams = new FrameLayout.LayoutParams(
                        scaleToScreen(275) / 2, scaleToScreen(84));
                layoutParams.setMargins(scaleToScreen(6) + scaleToScreen(275) / 2,
                        scaleToScreen(3), 0, 0);
                deleteButtons.add(new TextView(activity));
                deleteButtons.get(i).setTag(i);
                deleteButtons.get(i).setLayoutParams(layoutParams);
                deleteButtons.get(i).setText("Hapus");
                styleSecondaryButton(deleteButtons.get(i));
                deleteButtons.get(i).setOnClickListener(new ClickHandler(18));
                actionPanels.get(i).addView(deleteButtons.get(i));

        		// The menu icon is centred vertically in the card: 198/2 - 76/2 = 99 - 38 = 61
        		// units from the top at scale 1.
        		layoutParams = new FrameLayout.LayoutParams(scaleToScreen(76), scaleToScreen(76));
        		layoutParams.setMargins(
            		screenWidth - scaleToScreen(102),
            		scaleToScreen(198) / 2 - scaleToScreen(76) / 2,
            		0, 0
        		);
        		iconView = new ImageView(activity);
        		iconView.setImageDrawable(activity.getDrawable(R.drawable.icons8_menu));
        		iconView.setLayoutParams(layoutParams);
        		iconView.setTag(i);
        		iconView.setOnClickListener(new ClickHandler(19));
        		roomCards.get(i).addView(iconView);

        		// A gray divider 2 units high at y 199, inset 30 on each side, closes off the
        		// bottom of the 200-high card.
        		layoutParams = new FrameLayout.LayoutParams(
                	screenWidth - scaleToScreen(60), scaleToScreen(2));
                layoutParams.setMargins(scaleToScreen(30), scaleToScreen(199), 0, 0);
                stripView = new View(activity);
                stripView.setBackgroundColor(colorGray);
                stripView.setLayoutParams(layoutParams);
                roomCards.get(i).addView(stripView);

				rowTop = scaleToScreen(6);
				// The text lines are the name, then the facility only when it is non-empty, then
				// the monthly and daily rent.
				String detailText = ReceiptData.serviceNames.get(i) + "\n";
                String facility = ReceiptData.serviceFacilities.get(i);
                if (!facility.equals("")) {
		            detailText += facility + "\n";
                }

                // Every digit 0 in the formatted amount is replaced by a capital letter O.
                String amountLine = "Sewa Bulanan : " +
                        rupiahFormat.format(ReceiptData.serviceMonthly.get(i)).
                                replace("0", "O");
                // Pads the line to 32 characters. A 27-character line gets 5 spaces; a line of 32
                // or more gets none, because the count is zero or negative.
                int amountSpaces = 32 - amountLine.length();
				String spaces = "";
				for (int ii = 0; ii<amountSpaces; ii++) {
					spaces += " ";
				}
                detailText += amountLine + spaces + "\n";
                amountLine = "Sewa Harian  : " +
                        rupiahFormat.format(ReceiptData.serviceDaily.get(i)).
                                replace("0", "O");
                amountSpaces = 32 - amountLine.length();
                spaces = "";
                for (int ii = 0; ii<amountSpaces; ii++) {
                    spaces += " ";
                }
                // No newline follows the daily line, so the text ends there.
                detailText += amountLine + spaces;

        		// The text box leaves 134 units on the right for the menu icon and is 178 high
        		// inside the 200-high card, with its lines centred vertically.
        		layoutParams = new FrameLayout.LayoutParams(
            		screenWidth - scaleToScreen(134), scaleToScreen(178));
            	layoutParams.setMargins(scaleToScreen(35), 0, 0, 0);
            	detailTexts.add(new TextView(activity));
            	detailTexts.get(i).setLayoutParams(layoutParams);
            	detailTexts.get(i).setText(detailText);
                detailTexts.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp - 1);
            	detailTexts.get(i).setTypeface(monoFont);
            	detailTexts.get(i).setTextColor(colorBlack);
            	detailTexts.get(i).setGravity(Gravity.CENTER_VERTICAL);
            	roomCards.get(i).addView(detailTexts.get(i));
			}
		} catch (Exception ex) {
            // Errors here go to a dialog, while createForm and filterRooms use showFormError.
            showErrorDialog("product_service\ncreate_detail_fill\n" + ex.getMessage());
        }
	}

    /**
     * Shows only cards whose entry has a non-empty code and whose lowercased name and facility,
     * joined by a space, contain the lowercased query. An empty query shows every entry that has a
     * code. Example: name "Kamar A" with facility "AC" gives "kamar a ac", which matches "a ac"
     * but not "kamar b".
     */
    public static void filterRooms(String queryString){
		try {
           	String query = queryString.toLowerCase();
           	for (int i = 0; i < ReceiptData.serviceCodes.size(); i++) {
				// While SearchWatcher has a search pending, every card keeps its current
				// visibility.
				if (!searchDirty) {
           			String roomText = ReceiptData.serviceNames.get(i).
                            toLowerCase() +
                        " " +
                        ReceiptData.serviceFacilities.get(i).toLowerCase();
           			// Each card is hidden first, so only the matching branches below make it
           			// visible again.
           			roomCards.get(i).setVisibility(View.GONE);
                    if (!ReceiptData.serviceCodes.get(i).equals("")) {
           				if (query.equals("")) {
               				roomCards.get(i).setVisibility(View.VISIBLE);
           				} else if (roomText.contains(query)) {
               				roomCards.get(i).setVisibility(View.VISIBLE);
           				}
                    }
				}
			}
        } catch (Exception ex) {
            // roomCards is indexed by entry position, so an entry without a card throws here, and
            // the error is reported through showFormError.
            StringBuilder builder = new StringBuilder();
            showFormError(root, builder, "\ndetail_fill\n", ex);
        }
    }

	/**
	 * Shows this screen, building it on the first call.
	 */
	public static void refreshView() {
        if (!initialized) {
            createForm();
        }
        // The current screen is removed before root is added, so bodyLayout holds one screen, and
        // currentScreen records it for the next swap.
        bodyLayout.removeView(currentScreen);
        currentScreen = root;
        bodyLayout.addView(currentScreen);
		// Reapplies the trimmed search text, so the list matches the field each time this screen
		// is shown.
		filterRooms(searchField.getText().toString().trim());
	}
}
