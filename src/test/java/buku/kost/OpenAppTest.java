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
        assertEquals(10, ReceiptData.serviceCodes.size());
        assertEquals("Reguler", ReceiptData.customerNames.get(0));
        assertEquals(8, ReceiptData.bebanCodes.size());
        assertEquals("6", ReceiptData.trialMax);
        assertEquals("20240531", AppUtils.isoDateFormat.format(ReceiptData.endOfUseDate));
        assertEquals("Pondok Contoh", AppUtils.printHeader1);
        assertEquals("Terima Kasih telah menyewa", AppUtils.printFooter1);
        assertEquals(9, MenuScreen.menuItems.length);
        assertEquals(MenuScreen.panel, AppUtils.frameContainer);
    }
}
