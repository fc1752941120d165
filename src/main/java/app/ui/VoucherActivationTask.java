/*
 * Sends AppUtils.lastQuery to an activation endpoint as a raw-deflate POST body and reads the
 * raw-deflate reply line by line into responseBuilder. onPostExecute then interprets that reply on
 * the main thread. A reply containing '#' is parsed as an end-of-use date, stored in ReceiptData
 * both as a Date and as an encrypted saved string, and followed by the menu. Any other reply is
 * shown with payment instructions appended.
 */
package app.ui;

import android.os.AsyncTask;

import app.printer.ReceiptData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class VoucherActivationTask extends AsyncTask
{
    /**
     * Filled by doInBackground and read back by onPostExecute.
     */
    public final StringBuilder responseBuilder;

    public VoucherActivationTask() {
        responseBuilder = new StringBuilder();
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // params is not used; the query comes from AppUtils.lastQuery.
        String[] params = (String[]) args;
        StringBuilder response = responseBuilder;
        try {
            String deviceId = AppUtils.lastQuery;
            String relUrl = "voucher_activate.php";
            // The base address comes from the bukukost.activation.url system property, with a
            // built-in default, and the script name is appended to it.
            URL url = new URL(System.getProperty("bukukost.activation.url", "https://activation.example/").concat(relUrl));
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(7000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.addRequestProperty("Content-Encoding", "deflate");
            OutputStream connOutputStream = httpURLConnection.getOutputStream();
            // Level 9 with nowrap true writes raw deflate data with no zlib header, matching the
            // Content-Encoding header. The Inflater below also uses nowrap, so the reply must be
            // raw deflate too.
            DeflaterOutputStream zipOutStream = new DeflaterOutputStream(connOutputStream, new Deflater(9, true));
            // getBytes() encodes with the platform default charset.
            zipOutStream.write(deviceId.getBytes());
            zipOutStream.close();
            connOutputStream.close();
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            // Only a 200 reply is read; any other code leaves the builder empty.
            if (responseCode == 200) {
                InflaterInputStream unzipStream = new InflaterInputStream(httpURLConnection.getInputStream(), new Inflater(true));
                BufferedReader br = new BufferedReader(new InputStreamReader(unzipStream));
                String line;
                // Lines are appended without their line breaks.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
            }
            httpURLConnection.disconnect();
        }
        catch (IOException ignored) { }
        String result = response.toString();
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        String serverResponse = (String) result;
        // Reads the builder directly; it holds the same text as the returned result.
        String response = responseBuilder.toString();
        String message;
        // A '#' in the reply marks a successful activation carrying the end-of-use date.
        if (response.contains("#")) {
            // Stays the shown message if parsing, encrypting or saving below throws.
            message = "Failed to Activate.";
            try {
                // Every '#' is removed, so the remaining text must match the pattern of
                // AppUtils.isoDateFormat.
                String dateText = response.replace("#", "");
                SimpleDateFormat dateFormat = AppUtils.isoDateFormat;
                Date endOfUseDate = dateFormat.parse(dateText);
                ReceiptData.endOfUseDate = endOfUseDate;
                // The date text written twice in a row is what gets encrypted and saved under
                // date_end_of_use.
                String encryptedUsage = dateText + dateText;
                String enc = AppUtils.encrypt(encryptedUsage);
                ReceiptData.saveString("date_end_of_use", enc);
                AppUtils.showErrorDialog("Activation Success.");
                MenuScreen.showMenu();
                return;
            }
            catch (Exception e) { }
        } else {
            // An empty reply, as after a failure, yields just the appended instructions.
            message = response.concat("\nHarap kirim bukti pembayaran ke\nWhatsapp : 0812 3456 7890\ndan tekan tombol Send Device ID by WhatsApp");
        }
        AppUtils.showErrorDialog(message);
    }
}
