/*
 * Checks the first start of the app and its answers to permission results. App.open runs only once
 * per class, so the second test goes on from the menu.
 */
package buku.kost;

import static org.junit.Assert.assertEquals;

import app.printer.ReceiptData;
import app.ui.AppUtils;
import app.ui.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {

    @Test
    public void firstRunSeedsDataAndShowsMenu() {
        App.open();
        // The seeded data: 10 services, tenant 0 named "Reguler", 8 expense categories, a trial of
        // 6 saves, 9 menu rows, and the menu panel showing.
        assertEquals(10, ReceiptData.serviceCodes.size());
        assertEquals("Reguler", ReceiptData.customerNames.get(0));
        assertEquals(8, ReceiptData.bebanCodes.size());
        assertEquals("6", ReceiptData.trialMax);
        assertEquals("20240531", AppUtils.isoDateFormat.format(ReceiptData.endOfUseDate));
        assertEquals("Pondok Contoh", AppUtils.printHeader1);
        assertEquals("Terima Kasih telah menyewa", AppUtils.printFooter1);
        assertEquals(9, MenuScreen.menuItems.length);
        assertEquals(MenuScreen.panel, AppUtils.currentScreen);
    }

    @Test
    public void refusedPermissionsAskAgainAndSeedNothing() {
        a000_MainActivity activity = App.open();
        String[] asked = {"android.permission.INTERNET", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.CAMERA"};
        // serviceCodes is cleared, so any seeding on this result would show as a non-null list.
        ReceiptData.serviceCodes = null;
        // -1 is PackageManager.PERMISSION_DENIED and 0 is granted. One denied entry leaves the
        // data unseeded and the label asking for access.
        activity.onRequestPermissionsResult(10033, asked, new int[] {0, 0, 0, 0, -1});
        assertEquals("mohon ijinkan akses untuk bisa lanjut", AppUtils.labelView.getText().toString());
        assertEquals(null, ReceiptData.serviceCodes);
        // For code 20031 only the results vary and the names stay null: one denial gives the
        // Bluetooth refusal text, and all zeros give the success text.
        activity.onRequestPermissionsResult(20031, new String[3], new int[] {0, -1, 0});
        assertEquals("mohon ijinkan akses bluetooth", AppUtils.labelView.getText().toString());
        activity.onRequestPermissionsResult(20031, new String[3], new int[3]);
        assertEquals("akses bluetooth berhasil, mohon tekan lagi", AppUtils.labelView.getText().toString());
        // an interrupted request hands back empty arrays: refused, and asked again
        activity.onRequestPermissionsResult(10033, new String[0], new int[0]);
        assertEquals("mohon ijinkan akses untuk bisa lanjut", AppUtils.labelView.getText().toString());
    }
}
