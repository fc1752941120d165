package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.printer.ReceiptData;
import app.ui.AppUtils;
import app.ui.ExpenseViewState;
import app.ui.IncomeReportView;
import app.ui.PrinterSettingsScreen;
import app.ui.ReceiptClickHandler;
import app.ui.ReceiptPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** The receipt after saving, printed over Bluetooth SPP once a printer is chosen, shared via WhatsApp, reprinted from the income report. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** The bonded printer's RFCOMM socket writes here. */
    void capture(BluetoothDevice printer) throws Exception {
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")))
                .setOutputStream(new PipedOutputStream() {
                    @Override
                    public void write(int b) {
                        printed.write(b);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        printed.write(b, off, len);
                    }

                    @Override
                    public void flush() {
                    }
                });
    }

    String print() {
        printed.reset();
        App.tapCode(ReceiptPreview.container, ReceiptClickHandler.class, 1);
        return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void receiptPrintsSharesAndReprints() throws Exception {
        a000_MainActivity activity = App.open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothDevice printer = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        capture(printer);

        // a saved booking opens its receipt
        BookingTest.fill(0, 5, BookingTest.DAILY, "15", "2");
        BookingTest.paySave();
        int sale = ReceiptData.salesCodes.size() - 1;
        String receipt = ReceiptPreview.previewText;
        assertTrue(receipt.contains("Struk No. : " + ReceiptData.salesCodes.get(sale)));
        assertTrue(receipt.contains("Durasi 2 hari"));
        assertEquals(receipt.replace("0", "O"), ReceiptPreview.previewView.getText().toString());

        // no printer chosen yet: nothing is printed
        assertEquals("", print());

        // WhatsApp gets the receipt text for the tenant's number
        App.tapCode(ReceiptPreview.container, ReceiptClickHandler.class, 2);
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri uri = whatsapp.getData();
        assertTrue(uri.getEncodedQuery().startsWith("phone=+6281200000000&text="));
        assertEquals(ReceiptPreview.whatsappText, uri.getQueryParameter("text"));
        assertTrue(ReceiptPreview.whatsappText.contains("Penyewa : Reguler"));

        // the printer is chosen in the printer settings
        App.menu("Pengaturan Printer");
        App.tapCode(PrinterSettingsScreen.rootLayout, ReceiptClickHandler.class, 27);
        ExpenseViewState.listFrame.getChildAt(0).performClick();
        App.idle();
        assertEquals("RPP02N", ReceiptData.printerName);

        // reprint from the income report's "Struk" reaches it: ESC @ and the settings, the logo as
        // a GS v 0 raster, then the receipt's lines
        App.menu("Laporan Pendapatan");
        for (TextView struk : IncomeReportView.strukViews) {
            if (struk.getTag().toString().startsWith(sale + ";")) {
                struk.performClick();
            }
        }
        App.idle();
        assertSame(ReceiptPreview.container, AppUtils.currentScreen);
        assertEquals("a090_report_sales", ReceiptPreview.sourceScreen);
        String bytes = print();
        assertTrue(bytes.startsWith("\u001b@\u001b!\u0000\u001b3\u0018\u001ba\u0001\u001dv0\u0000"));
        assertTrue(bytes.endsWith(receipt));
    }
}
