/*
 * Tests the voucher overlay opened by the Kode Voucher menu entry. It covers sending the device
 * code to WhatsApp, online activation against LicenceServerStub, which refuses every code, and
 * pasting codes that get refused. panel opens the overlay and returns it, and dialogText reads the
 * message an error dialog shows.
 */
package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ui.AppUtils;
import app.ui.OverlayViews;

import com.sun.net.httpserver.HttpServer;

import licence.LicenceServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;

/** The voucher panel from the menu. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    private static View panel() {
        App.menu("Kode Voucher");
        assertEquals(OverlayViews.overlayFrame, AppUtils.currentScreen);
        return OverlayViews.overlayFrame;
    }

    private static String dialogText() {
        // the error dialog shows its message in AppUtils.labelView
        return AppUtils.labelView.getText().toString();
    }

    @Test
    public void deviceCodeGoesToWhatsapp() throws Exception {
        App.tap(panel(), "1. Kirim kode perangkat");
        Intent sent = shadowOf(AppUtils.activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The WhatsApp link must end with a newline and the device code, URL-encoded, so the
        // newline appears as %0A.
        assertTrue(sent.getDataString().endsWith(URLEncoder.encode("\n" + AppUtils.lastQuery, "UTF-8")));
    }

    @Test
    public void onlineActivationIsRefusedAndBusyForTenSeconds() throws Exception {
        HttpServer server = LicenceServerStub.start(0);
        // Port 0 lets the server bind any free port, so the app is pointed at the port actually
        // bound.
        System.setProperty("bukukost.activation.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            View panel = panel();
            Object before = ShadowDialog.getLatestDialog();
            App.tap(panel, "2A. Activation online");
            // Waits up to ten seconds, 100 ms per step, for the refusal dialog to replace the one
            // shown before.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
                Thread.sleep(100);
                App.idle();
            }
            assertTrue(dialogText().startsWith("Kode perangkat " + AppUtils.lastQuery + " belum terdaftar."));
            // A second tap while the first request still counts as busy only gets the wait
            // message. After ten seconds of main-looper time, Status_Connect is false.
            App.tap(panel, "2A. Activation online");
            assertTrue(dialogText().startsWith("Please wait"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(false, AppUtils.Status_Connect);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wrongPastedCodesAreRefusedWithTheirNumber() {
        View panel = panel();
        ClipboardManager clipboard = (ClipboardManager) AppUtils.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both pasted codes are refused, and the number in brackets counts the refusals so far: 1,
        // then 2. The panel's subtitle then shows the last pasted code.
        clipboard.setPrimaryClip(ClipData.newPlainText("voucher", "12ab"));
        App.tap(panel, "2B. Paste voucher code");
        assertEquals("Kode Voucher Tidak Sesuai (1)", dialogText());
        clipboard.setPrimaryClip(ClipData.newPlainText("voucher", "1234567890"));
        App.tap(panel, "2B. Paste voucher code");
        assertEquals("Kode Voucher Tidak Sesuai (2)", dialogText());
        assertEquals("1234567890", OverlayViews.subtitleText.getText().toString());
    }
}
