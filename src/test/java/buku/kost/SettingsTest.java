package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.printer.ReceiptData;
import app.ui.ActionClickListener3;
import app.ui.AppUtils;
import app.ui.BusinessNameScreen;
import app.ui.ClickHandler;
import app.ui.ExpenseViewState;
import app.ui.MenuScreen;
import app.ui.PageState;
import app.ui.PhotoPanelState;
import app.ui.PrinterSettingsScreen;
import app.ui.ReceiptClickHandler;
import app.ui.ReceiptSettingsForm;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PipedInputStream;
import java.util.Arrays;
import java.util.HashSet;

/** Receipt settings, printer settings, WhatsApp contact, business name and information. One app a class: the tests go on from each other in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    static final String SETUP = "\u001b@\u001b!\0\u001b3\u0018\u001ba\u0001";

    @Test
    public void step1_receiptLinesAndGalleryLogoSavedThenPreviewed() throws Exception {
        a000_MainActivity activity = App.open();
        App.menu("Pengaturan Struk");
        View form = ReceiptSettingsForm.rootLayout;
        assertSame(form, AppUtils.currentScreen);
        assertEquals("Pondok Contoh", ReceiptSettingsForm.topField1.getText().toString());

        App.tapCode(form, ReceiptClickHandler.class, 21);
        ShadowActivity.IntentForResult pick = shadowOf(AppUtils.activity).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(galleryImage(activity, true)));
        Bitmap logo = ReceiptSettingsForm.printImage;
        assertEquals(255, logo.getWidth());
        assertEquals(255, logo.getHeight());
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertSame(logo, ReceiptSettingsForm.printImage);
        // a picture whose file can't be read: as on a device, decoding it gives nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(galleryImage(activity, false)));
        assertEquals("gambar tidak bisa dibuka", dialogText());
        assertSame(logo, ReceiptSettingsForm.printImage);
        App.tapCode(form, ReceiptClickHandler.class, 22);
        assertEquals(90, ReceiptSettingsForm.rotation);
        assertNotSame(logo, ReceiptSettingsForm.printImage);

        ReceiptSettingsForm.topField1.setText(" Kost Melati ");
        ReceiptSettingsForm.topField2.setText("");
        ReceiptSettingsForm.bottomField5.setText("Sampai jumpa");
        App.tapCode(form, ReceiptClickHandler.class, 19);
        assertEquals("Save berhasil", dialogText());
        assertEquals("Kost Melati", ReceiptData.getStringSetting("print_header1"));
        assertEquals("", ReceiptData.getStringSetting("print_header2"));
        assertFalse(ReceiptData.getBitmapString("print_image").isEmpty());
        assertSame(ReceiptSettingsForm.printImage, ReceiptData.receiptImage);

        App.tapCode(form, ReceiptClickHandler.class, 20);
        assertSame(PageState.form, AppUtils.currentScreen);
        String receipt = PageState.receiptText.getText().toString();
        assertTrue(receipt, receipt.startsWith("\nKost Melati\nHarga Terjangkau\n----"));
        assertTrue(receipt, receipt.endsWith("Download di Google Play Store\nSampai jumpa\n"));
        assertSame(ReceiptData.receiptImage, ((BitmapDrawable) PageState.imageView.getDrawable()).getBitmap());
        // test print before a printer is chosen
        App.tapGranting(App.byCode(PageState.form, ReceiptClickHandler.class, 25));
        assertEquals("setting printer terlebih dahulu", dialogText());
    }

    @Test
    public void step2_saveRefusesMarkedLine() {
        App.menu("Pengaturan Struk");
        String saved = ReceiptData.getStringSetting("print_header1");
        ReceiptSettingsForm.topField1.setText("Kost Baru");
        ReceiptSettingsForm.bottomField3.setText("No. #1");
        App.tapCode(ReceiptSettingsForm.rootLayout, ReceiptClickHandler.class, 19);
        assertEquals("huruf '#~`; tidak boleh diinput", dialogText());
        assertEquals(saved, ReceiptData.getStringSetting("print_header1"));
        assertEquals(saved, AppUtils.printHeader1);
    }

    @Test
    public void step3_bondedPrinterChosenAndTestPrinted() throws Exception {
        a000_MainActivity activity = App.open();
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService("bluetooth")).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("Headset", BluetoothClass.Device.Major.AUDIO_VIDEO),
                device("RPP02N", BluetoothClass.Device.Major.IMAGING))));
        App.menu("Pengaturan Printer");
        View screen = PrinterSettingsScreen.rootLayout;
        assertTrue(App.texts(screen, "Coba cetak").isEmpty());

        App.tapGranting(App.byCode(screen, ReceiptClickHandler.class, 27));
        View picker = AppUtils.currentScreen;
        assertEquals(1, App.texts(picker, "RPP02N").size());
        assertTrue(App.texts(picker, "Headset").isEmpty());
        App.tapCode(picker, ActionClickListener3.class, 0);
        assertEquals("RPP02N", ReceiptData.getStringSetting("printer_name"));
        assertSame(screen, AppUtils.currentScreen);

        String out = printed(() -> App.tap(screen, "Coba cetak"));
        assertTrue(out.startsWith(SETUP + "\u001dv0\0"));
        assertTrue(out.endsWith("\nPercobaan cetak ke kertas\nTerima Kasih Menggunakan\nBuku Kos OFFLINE\n\n"));

        // another printer chosen: the next test print looks it up instead of reusing the first one's link
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("RPP02N", BluetoothClass.Device.Major.IMAGING), device("XP-58", BluetoothClass.Device.Major.IMAGING))));
        App.tapCode(screen, ReceiptClickHandler.class, 27);
        for (int i = 0; i < ExpenseViewState.listFrame.getChildCount(); i++) {
            if (ExpenseViewState.listFrame.getChildAt(i).getTag().equals("XP-58")) {
                ExpenseViewState.listFrame.getChildAt(i).performClick();
            }
        }
        App.idle();
        printed(() -> App.tap(screen, "Coba cetak"));
        assertEquals("XP-58", ReceiptData.bluetoothDevice.getName());

        // a logo over the raster command's 255 rows is left out; the text prints
        ReceiptData.receiptImage = Bitmap.createBitmap(8, 300, Bitmap.Config.ARGB_8888);
        out = printed(() -> App.tap(screen, "Coba cetak"));
        assertFalse(out.contains("\u001dv0"));
        assertTrue(out.endsWith("Buku Kos OFFLINE\n\n"));

        // receipt settings: the logo taken off, then the preview's test print
        App.menu("Pengaturan Struk");
        App.tapCode(ReceiptSettingsForm.rootLayout, ReceiptClickHandler.class, 23);
        App.tapCode(ReceiptSettingsForm.rootLayout, ReceiptClickHandler.class, 19);
        assertEquals("", ReceiptData.getBitmapString("print_image"));
        App.tapCode(ReceiptSettingsForm.rootLayout, ReceiptClickHandler.class, 20);
        String preview = PageState.receiptText.getText().toString().trim();
        assertEquals(SETUP + preview, printed(() -> App.tapCode(PageState.form, ReceiptClickHandler.class, 25)));
    }

    @Test
    public void step4_whatsappOpensWithPreparedText() {
        App.menu("Whatsapp bila ada kendala / saran");
        Intent chat = shadowOf(AppUtils.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("Buku Kost, Halo kakak. ", chat.getData().getQueryParameter("text"));
        // without WhatsApp the error shows as a toast
        shadowOf(AppUtils.activity.getApplication()).checkActivities(true);
        try {
            App.menu("Whatsapp bila ada kendala / saran");
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            shadowOf(AppUtils.activity.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void step5_businessNameSavedAndShownOnMenu() {
        App.open();
        MenuScreen.businessInfoText.performClick();
        assertSame(BusinessNameScreen.container, AppUtils.currentScreen);
        assertEquals("Pondok Contoh", BusinessNameScreen.inputField.getText().toString());
        BusinessNameScreen.inputField.setText(" Kost Mawar ");
        App.tapCode(BusinessNameScreen.container, ClickHandler.class, 11);
        assertSame(MenuScreen.panel, AppUtils.currentScreen);
        assertTrue(MenuScreen.businessInfoText.getText().toString().startsWith("Nama Usaha :\nKost Mawar\n"));
        assertEquals("Kost Mawar", ReceiptData.getStringSetting("user_name"));

        MenuScreen.businessInfoText.performClick();
        assertEquals("Kost Mawar", BusinessNameScreen.inputField.getText().toString());
        BusinessNameScreen.inputField.setText("Kost 'Anggrek'");
        App.tapCode(BusinessNameScreen.container, ClickHandler.class, 11);
        assertEquals("huruf '#~`; tidak boleh diinput", dialogText());
        assertSame(BusinessNameScreen.container, AppUtils.currentScreen);
        assertEquals("Kost Mawar", ReceiptData.businessName);
    }

    @Test
    public void step6_informationPanelLinksIconSite() {
        App.menu("Informasi Buku Kost");
        View panel = PhotoPanelState.container;
        assertSame(panel, AppUtils.currentScreen);
        TextView about = App.texts(panel, "dikembangkan oleh").get(0);
        assertTrue(about.getText().toString().startsWith("\n\nBuku Kost dibuat dan\ndikembangkan oleh Pengembang Contoh."));
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://icons8.com", links[0].getURL());
        App.tapCode(panel, ActionClickListener3.class, 5);
        assertSame(MenuScreen.panel, AppUtils.currentScreen);
    }

    static String dialogText() {
        return ((TextView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString();
    }

    /** A 510x340 picture in the gallery (the host's media store), or only its entry; its content Uri. */
    static Uri galleryImage(Activity activity, boolean written) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, written ? "logo.png" : "unwritten.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor c = activity.getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        if (!written) return uri;
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(510, 340, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    static BluetoothDevice device(String name, int majorClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:" + name.length() + majorClass % 10);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, majorClass)));
        return device;
    }

    static final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    static Thread printer;

    /** The bytes the app sends to the printer's socket while tap runs; the printer reads on. */
    static String printed(Runnable tap) throws Exception {
        if (printer == null) {
            printer = new Thread(() -> {
                byte[] buf = new byte[4096];
                while (true) {
                    if (ReceiptData.bluetoothSocket != null) {
                        PipedInputStream sink = shadowOf(ReceiptData.bluetoothSocket).getOutputStreamSink();
                        synchronized (sink) {
                            try {
                                for (int n; (n = sink.available()) > 0; ) paper.write(buf, 0, sink.read(buf, 0, Math.min(n, buf.length)));
                            } catch (java.io.IOException closed) {
                            }
                            sink.notifyAll();
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            printer.setDaemon(true);
            printer.start();
        }
        paper.reset();
        tap.run();
        PipedInputStream sink = shadowOf(ReceiptData.bluetoothSocket).getOutputStreamSink();
        for (boolean read = false; !read; Thread.sleep(1)) {
            synchronized (sink) {
                read = sink.available() == 0;
            }
        }
        return new String(paper.toByteArray(), "ISO-8859-1");
    }
}
