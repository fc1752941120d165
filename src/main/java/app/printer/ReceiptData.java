/*
 * Holds the app's shared state in static fields and uses it for two jobs: loading and seeding
 * stored data at startup, and printing receipts on a paired Bluetooth printer. initData reads each
 * list from SharedPreferences through prefs, with encoded images kept apart in imagePrefs. It
 * fills parallel ArrayLists that share one index per record, then builds the screens and opens
 * either the menu or the license screen. Printing runs from connectAndPrint, which finds or reuses
 * the printer connection, to sendToPrinter, which writes setup commands, the logo raster from
 * toPrintBytes and printText. printState is the busy flag shared by both print methods, and the
 * remaining helpers pack little-endian numbers or wrap preference reads and writes.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import app.ui.AppUtils;
import app.ui.CalendarPanel;
import app.ui.CalendarScreen;
import app.ui.FormHelper;
import app.ui.LicenseScreen;
import app.ui.MenuScreen;
import app.ui.TenantForm;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

public abstract class ReceiptData {
    public static int currentRoomMonthly;
    public static int currentRoomDaily;
    public static String deleteRoomCode = "";
    public static String bookingStartDate = "";
    public static int customerCodeNew;
    public static String bookingEndDate = "";
    public static String customers = "";
    public static int bookingTotal;
    /**
     * customerIds, customerNames, customerPhones and customerKtps are filled in one loop of
     * initData, so index i of each describes the same stored customer.
     */
    public static ArrayList<String> customerIds;
    public static String bookingDiscountType = "";
    public static ArrayList<String> customerNames;
    public static int bookingDiscountPercent;
    public static ArrayList<String> customerPhones;
    public static int bookingDiscountAmount;
    public static ArrayList<String> customerKtps;
    public static Integer bookingGrandTotal = 0;
    public static int editTenantIndex;
    public static Integer bookingPayment = 0;
    public static String currentTenantCode = "";
    public static Integer bookingChange = 0;
    public static String currentTenantName = "";
    /**
     * Scratch counter for first-run seeding in initData; the last value reached in a seed block is
     * stored as that list's next-code setting.
     */
    public static int seedCounter;
    public static String currentTenantPhone = "";
    /**
     * Holds the code being parsed in initData's loops; each list's loop overwrites it.
     */
    public static String currentItemText = "";
    public static String currentTenantKtp = "";
    public static int expenseCodeNew;
    public static String receiptCustomerPhone = "";
    public static String expenseRawText = "";
    public static Integer deleteTenantIndex;
    /**
     * expenseCodes through expenseAmounts are filled together by initData, and entry i of each
     * belongs to the expense whose code is expenseCodes.get(i).
     */
    public static ArrayList<String> expenseCodes;
    public static String deleteTenantCode = "";
    public static ArrayList<String> expenseDates;
    public static Integer salesRowIndex;
    public static ArrayList<Integer> expenseBebanNos;
    public static int expenseIndex;
    public static String currentExpenseDate = "";
    public static Integer currentExpenseBebanNo;
    public static String currentExpenseName = "";
    public static Integer currentExpenseAmount;
    public static ArrayList<String> expenseNames;
    public static String expenseNote = "";
    public static ArrayList<Integer> expenseAmounts;
    public static int salesCodeNew;
    public static Integer salesIndex;
    public static String salesRaw = "";
    public static String currentExpenseCode = "";
    /**
     * The sales lists from salesCodes to salesChanges are filled in one loop of initData and stay
     * aligned by index; salesCodes.get(i) is the key suffix for every other field of that row.
     */
    public static ArrayList<String> salesCodes;
    public static String salesCodeText = "";
    public static ArrayList<String> salesDates;
    public static int salesDateStart;
    public static ArrayList<String> salesTimes;
    public static String bookingSalesTime = "";
    public static ArrayList<String> salesCustomerNames;
    public static int salesCustomerStart;
    public static ArrayList<String> salesCustomerPhones;
    public static String deleteExpenseCode = "";
    /**
     * Main store read by getStringSetting and getIntSetting and written through editor; both must
     * be set before initData or any save call.
     */
    public static SharedPreferences prefs;
    public static ArrayList<String> salesCustomerKtps;
    public static Integer deleteExpenseIndex;
    public static SharedPreferences.Editor editor;
    public static ArrayList<String> salesServiceNames;
    public static int deleteExpenseRowIndex;
    /**
     * Separate store for encoded images, written through imageEditor; see getBitmapString and
     * saveBitmapString.
     */
    public static SharedPreferences imagePrefs;
    public static ArrayList<String> salesServiceFacilities;
    public static int bebanCodeNew;
    public static SharedPreferences.Editor imageEditor;
    public static ArrayList<String> salesRentTypes;
    public static String bebanRaw = "";
    public static String currentRoomDescription = "";
    public static ArrayList<Integer> salesCosts;
    /**
     * bebanCodes, bebanNames and bebanAmounts are filled in one loop of initData and share an
     * index.
     */
    public static ArrayList<String> bebanCodes;
    public static String printerName = "";
    public static ArrayList<Integer> salesDurations;
    public static ArrayList<String> bebanNames;
    /**
     * Logo printed above the receipt text; null when no image is stored, and then sendToPrinter
     * prints the text alone.
     */
    public static Bitmap receiptImage;
    public static ArrayList<String> salesStartDates;
    public static ArrayList<Integer> bebanAmounts;
    public static Date endOfUseDate;
    public static ArrayList<String> salesEndDates;
    public static int editBebanIndex;
    /**
     * Parsed from last_datetime in initData; stays null if that parse fails.
     */
    public static Date lastDatetime;
    public static ArrayList<Integer> salesTotals;
    public static String currentBebanCode = "";
    public static String businessName = "";
    public static ArrayList<String> salesDiscountTypes;
    public static String currentBebanName = "";
    /**
     * Holds "0" until initData replaces it with the stored value or the seeded default, kept as
     * text like the other settings.
     */
    public static String trialMax = "0";
    public static ArrayList<Integer> salesDiscountPercents;
    public static String endOfUseText = "";
    public static int serviceCodeNew;
    public static ArrayList<Integer> salesDiscountAmounts;
    /**
     * Opened by connectAndPrint and reused as long as bluetoothDevice stays non-null.
     */
    public static BluetoothSocket bluetoothSocket;
    public static String services = "";
    public static ArrayList<Integer> salesGrandTotals;
    /**
     * Cached paired printer; null makes the next connectAndPrint search the bonded devices again
     * and open a new socket.
     */
    public static BluetoothDevice bluetoothDevice;
    public static ArrayList<String> serviceCodes;
    public static ArrayList<Integer> salesPayments;
    /**
     * Taken again from bluetoothSocket at the start of each sendToPrinter, so it always belongs to
     * the current socket.
     */
    public static OutputStream printOutputStream;
    public static ArrayList<String> serviceNames;
    public static ArrayList<Integer> salesChanges;
    public static ArrayList<String> serviceFacilities;
    public static String bookingTenantKtpPhoto = "";
    public static ArrayList<Integer> serviceMonthly;
    public static String currentRoomFacilities = "";
    public static ArrayList<Integer> serviceDaily;
    public static String bookingRoomName = "";
    public static ArrayList<String> serviceDescriptions;
    public static String bookingRoomFacilities = "";
    public static int bookingPrice;
    public static String bookingRentUnit = "";
    public static String bookingTenantPhone = "";
    public static String bookingSalesCode = "";
    public static String currentRoomCode = "";
    public static String bookingSalesDate = "";
    public static String bookingTenantKtp = "";
    public static String pendingNote = "";
    public static int bookingDuration;
    public static String bookingTenantName = "";
    public static Integer deleteRoomIndex = 0;
    public static String versionCheckResult = "";
    public static String currentRoomName = "";
    public static int editRoomIndex;
    /**
     * These four command arrays are written by sendToPrinter before any image or text, in the
     * order init, font, line spacing, align.
     */
    public static final byte[] initCommand = {27, 64};
    public static final byte[] fontCommand = {27, 33, 0};
    public static final byte[] alignCommand = {27, 97, 1};
    public static final byte[] lineSpacingCommand = {27, 51, 24};
    /**
     * Busy flag: connectAndPrint sets it to "yes" and starts work only when it is empty.
     * sendToPrinter and the device lookup in connectAndPrint put it back to empty when they finish
     * or fail.
     */
    public static String printState = "";
    /**
     * Text handed to connectAndPrint; sendToPrinter writes it after the logo using the platform
     * default charset.
     */
    public static String printText = "";
    /**
     * Entry n is the four-digit binary form of n, so toPrintBytes turns a nibble into its hex
     * digit by finding its index here.
     */
    public static final String[] nibbleTable = {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111"};

    /** Builds an ESC/POS raster image command (GS v 0) from the bitmap; light pixels stay blank. */
    public static byte[] toPrintBytes(Bitmap bitmap) {
        byte[] lineBytes;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ArrayList<String> rows = new ArrayList<>();
        // Each row is sent as whole bytes of eight dots. When the width is not a multiple of 8,
        // padding zeros fill the last byte: width 100 gives 12 full bytes, remainder 4 and padding
        // "0000", so each row becomes 104 bits.
        int bytesPerRow = width / 8;
        int remainder = width % 8;
        String padding = "";
        if (remainder > 0) {
            int padIndex = 0;
            while (padIndex < 8 - remainder) {
                padIndex++;
                padding = FormHelper.concatStrings(padding, "0");
            }
        }
        for (int y = 0; y < height; y++) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel stays blank ("0") only when its red, green and blue channels are each
                // above 160; any channel at or below 160 makes it a printed dot ("1").
                if (((pixel >> 16) & 255) > 160 && ((pixel >> 8) & 255) > 160 && (pixel & 255) > 160) {
                    stringBuffer.append("0");
                } else {
                    stringBuffer.append("1");
                }
            }
            // Keeps each row's length a multiple of 8, so the byte split below never runs past the
            // end of the row.
            if (remainder > 0) {
                stringBuffer.append(padding);
            }
            rows.add(stringBuffer.toString());
        }
        ArrayList<String> hexRows = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            StringBuffer rowHex = new StringBuffer();
            String row = rows.get(rowIndex);
            int bitIndex = 0;
            while (bitIndex < row.length()) {
                String byteBits = row.substring(bitIndex, bitIndex + 8);
                String highBits = byteBits.substring(0, 4);
                String lowBits = byteBits.substring(4, 8);
                String hex = "";
                // Exactly one table entry matches a four-character run of 0s and 1s, so each byte
                // adds two hex digits. Example: "10110010" splits into "1011" (index 11, "B") and
                // "0010" (index 2, "2"), giving "B2".
                for (int nibble = 0; nibble < 16; nibble++) {
                    if (highBits.equals(nibbleTable[nibble])) {
                        hex = hex + "0123456789ABCDEF".substring(nibble, nibble + 1);
                    }
                }
                for (int nibble = 0; nibble < 16; nibble++) {
                    if (lowBits.equals(nibbleTable[nibble])) {
                        hex = hex + "0123456789ABCDEF".substring(nibble, nibble + 1);
                    }
                }
                rowHex.append(hex);
                bitIndex += 8;
            }
            hexRows.add(rowHex.toString());
        }
        // Counts the padded partial byte so the width parameter matches the row data; for width
        // 100 this gives 13.
        if (remainder != 0) {
            bytesPerRow++;
        }
        // Width and height are each sent as two bytes, low byte first, with a zero high byte, so
        // only values up to 255 fit. bytesPerRow above 255, that is a width over 2040 pixels,
        // returns null, and sendToPrinter then skips the logo.
        String widthHex = Integer.toHexString(bytesPerRow);
        if (widthHex.length() > 2) {
            Log.e("decodeBitmap error", " width is too large");
            return null;
        }
        // A single hex digit is widened to two: 13 becomes "d", then "0d".
        if (widthHex.length() == 1) {
            widthHex = "0".concat(widthHex);
        }
        // "0d" plus "00" gives the low byte followed by the zero high byte.
        String widthParam = FormHelper.concatStrings(widthHex, "00");
        String heightHex = Integer.toHexString(height);
        // Height counts dot rows; 300 rows gives "12c", three digits, so the method returns null.
        if (heightHex.length() > 2) {
            Log.e("decodeBitmap error", " height is too large");
            return null;
        }
        if (heightHex.length() == 1) {
            heightHex = "0".concat(heightHex);
        }
        String heightParam = FormHelper.concatStrings(heightHex, "00");
        ArrayList<String> commandHex = new ArrayList<>();
        // The command header comes first, followed by every row's hex in top-to-bottom order, and
        // all of it is joined into one byte stream.
        commandHex.add("1D763000" + widthParam + heightParam);
        commandHex.addAll(hexRows);
        ArrayList<byte[]> byteChunks = new ArrayList<>();
        Iterator<String> it = commandHex.iterator();
        while (it.hasNext()) {
            String line = it.next();
            if (line == null || line.equals("")) {
                lineBytes = null;
            } else {
                // Integer.toHexString gives lowercase digits such as "0d", but the lookup string
                // below holds only uppercase. Without this step, indexOf would return -1 for the
                // digits a to f.
                String upper = line.toUpperCase();
                int byteCount = upper.length() / 2;
                char[] chars = upper.toCharArray();
                lineBytes = new byte[byteCount];
                for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                    int charIndex = byteIndex * 2;
                    // Each pair of hex digits becomes one byte: the first digit's index shifted
                    // left by four, ORed with the second's. Example: "1D" gives (1 << 4) | 13 =
                    // 29.
                    lineBytes[byteIndex] = (byte) (((byte) ("0123456789ABCDEF".indexOf(chars[charIndex]) << 4)) | "0123456789ABCDEF".indexOf(chars[charIndex + 1]));
                }
            }
            byteChunks.add(lineBytes);
        }
        // Two passes: the first sums the chunk lengths to size the result exactly, and the second
        // copies the chunks in list order, so the header bytes precede the rows.
        int totalLength = 0;
        Iterator<byte[]> it2 = byteChunks.iterator();
        while (it2.hasNext()) {
            totalLength += it2.next().length;
        }
        byte[] result = new byte[totalLength];
        Iterator<byte[]> it3 = byteChunks.iterator();
        int offset = 0;
        while (it3.hasNext()) {
            byte[] chunk = it3.next();
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }

    /**
     * Stores i in four bytes at offset, lowest byte first, by writing the low and high 16-bit
     * halves through writeShort. Example: 0x12345678 is written as 78 56 34 12. The signed shift
     * of the high half does no harm, because writeShort keeps only 16 bits.
     */
    public static void writeInt(int i, byte[] bytes, int offset) {
        byte[] buffer = new byte[4];
        writeShort(i & 65535, buffer, 0);
        writeShort((-65536 & i) >> 16, buffer, 2);
        System.arraycopy(buffer, 0, bytes, offset, 4);
    }

    /**
     * Sends one receipt over bluetoothSocket, which must already be connected. The setup commands
     * go first so the printer is reset and aligned before any output. It reads printText and
     * receiptImage from the static fields, not from parameters.
     */
    public static void sendToPrinter() {
        try {
            OutputStream outputStream = bluetoothSocket.getOutputStream();
            printOutputStream = outputStream;
            outputStream.write(initCommand);
            printOutputStream.write(fontCommand);
            printOutputStream.write(lineSpacingCommand);
            printOutputStream.write(alignCommand);
            // The logo is optional, and is left out when toPrintBytes refuses its size. A line feed
            // after the image separates it from the text.
            Bitmap image = receiptImage;
            byte[] printBytes = image == null ? null : toPrintBytes(image);
            if (printBytes != null) {
                // An error while writing the image is only logged, and the text below is still
                // sent.
                try {
                    printOutputStream.write(printBytes);
                    try {
                        // Byte 10 is a line feed, which ends the raster so the text starts on a
                        // new line.
                        printOutputStream.write(new byte[]{10});
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            printOutputStream.write(printText.getBytes());
            // Pushes any buffered bytes to the printer before the busy flag is cleared.
            printOutputStream.flush();
            // Clearing the flag lets the next connectAndPrint call through.
            printState = "";
        } catch (IOException unused) {
            // After a failed write, dropping bluetoothDevice and closing the socket make the next
            // connectAndPrint look up the printer and connect again instead of reusing this
            // socket.
            printState = "";
            bluetoothDevice = null;
            try {
                bluetoothSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Prints text unless a print is already running. With no cached device, it searches the
     * adapter's bonded devices for one whose name equals printerName, opens an RFCOMM socket with
     * the fixed service UUID, connects and prints. A cached device reuses bluetoothSocket.
     * socket.connect() blocks the calling thread until the link is up or fails.
     */
    public static void connectAndPrint(String text) {
        if (!printState.equals("yes") && printState.equals("")) {
            // Set before any work so that a second call made meanwhile is ignored.
            printState = "yes";
            // Stored in the field because sendToPrinter reads printText rather than taking a
            // parameter.
            printText = text;
            if (bluetoothDevice == null) {
                try {
                    // AppUtils.activity must already be set, since the Bluetooth service is
                    // fetched through it.
                    BluetoothManager bluetoothManager = (BluetoothManager) AppUtils.activity.getSystemService(Context.BLUETOOTH_SERVICE);
                    for (BluetoothDevice device : bluetoothManager.getAdapter().getBondedDevices()) {
                        // The match is an exact, case-sensitive equality against printerName.
                        if (device.getName().equals(printerName)) {
                            bluetoothDevice = device;
                            BluetoothSocket socket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                            bluetoothSocket = socket;
                            socket.connect();
                            sendToPrinter();
                        }
                    }
                    // Also cleared when no bonded device is named printerName, so a later call is accepted.
                    printState = "";
                } catch (Exception unused) {
                    // Any exception during lookup, connect or print resets the busy flag and drops
                    // the cached device so the next call starts over. The socket is closed only if
                    // one exists.
                    printState = "";
                    bluetoothDevice = null;
                    try {
                        if (bluetoothSocket != null) {
                            bluetoothSocket.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            } else {
                // Assumes the earlier socket is still open; if a write fails, sendToPrinter drops
                // the device so the next call reconnects.
                sendToPrinter();
            }
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * getStringSetting call right after this already returns "" for key.
     */
    public static void removeSetting(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Gives callers the app's external media directories from the given Context.
     */
    public static File[] getMediaDirs(Context context) {
        return context.getExternalMediaDirs();
    }

    /**
     * Writes the 64-bit IEEE 754 pattern of d into bytes[offset] through bytes[offset + 7], lowest
     * byte first. Each mask picks out one byte, and the cast to byte keeps only the low eight bits
     * after the shift.
     */
    public static void writeDouble(double d, byte[] bytes, int offset) {
        bytes[offset] = (byte) (255 & Double.doubleToLongBits(d));
        bytes[offset + 1] = (byte) ((65280 & Double.doubleToLongBits(d)) >> 8);
        bytes[offset + 2] = (byte) ((16711680 & Double.doubleToLongBits(d)) >> 16);
        bytes[offset + 3] = (byte) (((-16777216) & Double.doubleToLongBits(d)) >> 24);
        bytes[offset + 4] = (byte) ((1095216660480L & Double.doubleToLongBits(d)) >> 32);
        bytes[offset + 5] = (byte) ((280375465082880L & Double.doubleToLongBits(d)) >> 40);
        bytes[offset + 6] = (byte) ((71776119061217280L & Double.doubleToLongBits(d)) >> 48);
        bytes[offset + 7] = (byte) ((Double.doubleToLongBits(d) & (-72057594037927936L)) >> 56);
    }

    /**
     * Joins two bytes, low byte first, into a value from 0 to 65535. The & 255 stops sign
     * extension: low (byte) -1 and high 1 give 0xFF | 0x100 = 511, whereas an unmasked -1 would
     * make the whole result -1.
     */
    public static int bytesToShort(byte low, byte high) {
        return (low & 255) | ((high & 255) << 8);
    }

    /**
     * b and b2 form the low 16 bits and b3 and b4 the high 16, the same layout writeInt produces.
     * A high half of 0x8000 or more gives a negative int after the shift.
     */
    public static int bytesToInt(byte b, byte b2, byte b3, byte b4) {
        return bytesToShort(b, b2) | (bytesToShort(b3, b4) << 16);
    }

    /**
     * Writes the low 16 bits of i at offset, low byte first, and ignores any higher bits. Example:
     * 0x1234 is written as 34 then 12.
     */
    public static void writeShort(int i, byte[] bytes, int offset) {
        bytes[offset] = (byte) (i & 0xFF);
        bytes[offset + 1] = (byte) ((i & 0xFF00) >> 8);
    }

    /**
     * Reads from imagePrefs, the store that saveBitmapString writes to, rather than from prefs.
     */
    public static String getBitmapString(String key) {
        return imagePrefs.getString(key, "");
    }

    /**
     * Missing keys read as 0. initData relies on this for next-code counters such as
     * expense_no_new and sales_no_new, which it does not seed.
     */
    public static Integer getIntSetting(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Missing keys read as "". initData uses this to detect first run: each seed block runs while
     * its flag key, such as "set awal", is still absent.
     */
    public static String getStringSetting(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Loads all stored lists into the static fields, seeding defaults on first run. It then builds
     * the UI and shows either the menu or the license screen. Must run after prefs, imagePrefs,
     * editor, imageEditor and AppUtils.activity are set.
     */
    public static void initData() {
        // StrictMode.disableDeathOnFileUriExposure is not part of the public SDK, so it is looked
        // up by reflection on API 24 and later. A failure only shows an error dialog, and startup
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null, new Object[0]);
            } catch (Exception e) {
                AppUtils.showErrorDialog(e.getMessage());
            }
        }
        // The end-of-use date is stored encrypted as the date written twice; a mismatch resets it.
        try {
            // With no stored value, the default end date is parsed and then saved encrypted as the
            // doubled text. In this branch endOfUseText ends up holding the encrypted form, while
            // the matching branch below leaves it holding the decrypted 16 characters.
            if (getStringSetting("date_end_of_use").equals("")) {
                endOfUseText = "20240531";
                endOfUseDate = AppUtils.isoDateFormat.parse(endOfUseText);
                endOfUseText = AppUtils.encrypt(endOfUseText + endOfUseText);
                saveString("date_end_of_use", endOfUseText);
            } else {
                endOfUseText = AppUtils.decrypt(getStringSetting("date_end_of_use"));
                // The decrypted text is expected to be 16 characters: two equal 8-character dates
                // in the pattern of AppUtils.isoDateFormat.
                if (endOfUseText.substring(0, 8).equals(endOfUseText.substring(8, 16))) {
                    endOfUseDate = AppUtils.isoDateFormat.parse(endOfUseText.substring(0, 8));
                } else {
                    endOfUseText = "20240531";
                    endOfUseDate = AppUtils.isoDateFormat.parse(endOfUseText);
                    endOfUseText = AppUtils.encrypt(endOfUseText + endOfUseText);
                    saveString("date_end_of_use", endOfUseText);
                }
            }
        } catch (ParseException unused) {
        }
        // A ParseException above is swallowed, leaving endOfUseDate as it was. last_datetime is
        // written only when absent, as the current time in dateTimeFormat, and is then parsed back
        // into lastDatetime.
        if (getStringSetting("last_datetime").equals("")) {
            saveString("last_datetime", AppUtils.dateTimeFormat.format(Calendar.getInstance().getTime()));
        }
        try {
            lastDatetime = AppUtils.dateTimeFormat.parse(getStringSetting("last_datetime"));
        } catch (ParseException unused2) {
        }
        // trial_max is seeded once as the text "6", and later runs read the stored text.
        if (getStringSetting("trial_max").equals("")) {
            trialMax = "6";
            saveString("trial_max", trialMax);
        } else {
            trialMax = getStringSetting("trial_max");
        }
        expenseCodes = new ArrayList<>();
        expenseDates = new ArrayList<>();
        expenseBebanNos = new ArrayList<>();
        expenseNames = new ArrayList<>();
        expenseAmounts = new ArrayList<>();
        expenseRawText = getStringSetting("expense");
        // Lists are stored as "~code@" repeated, for example "~1@~2@". Splitting on "~" gives ["",
        // "1@", "2@"], so each loop starts at index 1 and strips "@" to get the codes "1" and "2".
        // An empty stored string splits to [""], which leaves the lists empty.
        String[] expenseElements = expenseRawText.split("~", -1);
        for (int index = 1; index < expenseElements.length; index++) {
            currentItemText = expenseElements[index].replace("@", "");
            expenseCodes.add(currentItemText);
            // Each field lives under its own key, the field name followed by the code, for example
            // expense_date1.
            expenseDates.add(getStringSetting("expense_date" + currentItemText));
            expenseBebanNos.add(getIntSetting("expense_beban_no" + currentItemText));
            expenseNames.add(getStringSetting("expense_name" + currentItemText));
            expenseAmounts.add(getIntSetting("expense_amount" + currentItemText));
        }
        expenseCodeNew = getIntSetting("expense_no_new");
        serviceCodes = new ArrayList<>();
        serviceNames = new ArrayList<>();
        serviceFacilities = new ArrayList<>();
        serviceMonthly = new ArrayList<>();
        serviceDaily = new ArrayList<>();
        serviceDescriptions = new ArrayList<>();
        // Rooms are seeded only on first run: ten codes, each with a name, facilities, a monthly
        // price of 1000000, a daily price of 60000 and an empty description.
        if (getStringSetting("set awal").equals("")) {
            saveString("jasa", "~1@~2@~3@~4@~5@~6@~7@~8@~9@~10@");
            // seedCounter is reused as a plain counter here. After ten rooms it is 10, which is
            // stored as jasa_code_new.
            seedCounter = 1;
            // Room 1 uses the literal 1, the same value seedCounter holds at this point.
            String room1 = String.valueOf(1);
            saveString("jasa_name" + room1, "Kamar Lantai 1 No.1");
            saveString("jasa_fasilitas" + room1, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room1);
            saveInt(60000, "jasa_harian" + room1);
            saveString("jasa_description" + room1, "");
            seedCounter++;
            String room2 = String.valueOf(seedCounter);
            saveString("jasa_name" + room2, "Kamar Lantai 1 No.2");
            saveString("jasa_fasilitas" + room2, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room2);
            saveInt(60000, "jasa_harian" + room2);
            saveString("jasa_description" + room2, "");
            seedCounter++;
            String room3 = String.valueOf(seedCounter);
            saveString("jasa_name" + room3, "Kamar Lantai 1 No.3");
            saveString("jasa_fasilitas" + room3, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room3);
            saveInt(60000, "jasa_harian" + room3);
            saveString("jasa_description" + room3, "");
            seedCounter++;
            String room4 = String.valueOf(seedCounter);
            saveString("jasa_name" + room4, "Kamar Lantai 1 No.4");
            saveString("jasa_fasilitas" + room4, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room4);
            saveInt(60000, "jasa_harian" + room4);
            saveString("jasa_description" + room4, "");
            seedCounter++;
            String room5 = String.valueOf(seedCounter);
            saveString("jasa_name" + room5, "Kamar Lantai 1 No.5");
            saveString("jasa_fasilitas" + room5, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room5);
            saveInt(60000, "jasa_harian" + room5);
            saveString("jasa_description" + room5, "");
            seedCounter++;
            String room6 = String.valueOf(seedCounter);
            saveString("jasa_name" + room6, "Kamar Lantai 2 No.1");
            saveString("jasa_fasilitas" + room6, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room6);
            saveInt(60000, "jasa_harian" + room6);
            saveString("jasa_description" + room6, "");
            seedCounter++;
            String room7 = String.valueOf(seedCounter);
            saveString("jasa_name" + room7, "Kamar Lantai 2 No.2");
            saveString("jasa_fasilitas" + room7, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room7);
            saveInt(60000, "jasa_harian" + room7);
            saveString("jasa_description" + room7, "");
            seedCounter++;
            String room8 = String.valueOf(seedCounter);
            saveString("jasa_name" + room8, "Kamar Lantai 2 No.3");
            saveString("jasa_fasilitas" + room8, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room8);
            saveInt(60000, "jasa_harian" + room8);
            saveString("jasa_description" + room8, "");
            seedCounter++;
            String room9 = String.valueOf(seedCounter);
            saveString("jasa_name" + room9, "Kamar Lantai 2 No.4");
            saveString("jasa_fasilitas" + room9, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room9);
            saveInt(60000, "jasa_harian" + room9);
            saveString("jasa_description" + room9, "");
            seedCounter++;
            String room10 = String.valueOf(seedCounter);
            saveString("jasa_name" + room10, "Kamar Lantai 2 No.5");
            saveString("jasa_fasilitas" + room10, "AC, Kamar Mandi Dalam, Wifi");
            saveInt(1000000, "jasa_bulanan" + room10);
            saveInt(60000, "jasa_harian" + room10);
            saveString("jasa_description" + room10, "");
            // seedCounter has been incremented nine times from 1, so jasa_code_new is stored as
            // 10.
            saveInt(seedCounter, "jasa_code_new");
        }
        // The room list is read back from storage even right after seeding, so every run goes
        // through the same parsing path.
        services = getStringSetting("jasa");
        String[] serviceElements = services.split("~", -1);
        for (int i = 1; i < serviceElements.length; i++) {
            currentItemText = serviceElements[i].replace("@", "");
            serviceCodes.add(currentItemText);
            serviceNames.add(getStringSetting("jasa_name" + currentItemText));
            serviceFacilities.add(getStringSetting("jasa_fasilitas" + currentItemText));
            serviceMonthly.add(getIntSetting("jasa_bulanan" + currentItemText));
            serviceDaily.add(getIntSetting("jasa_harian" + currentItemText));
            serviceDescriptions.add(getStringSetting("jasa_description" + currentItemText));
        }
        serviceCodeNew = getIntSetting("jasa_code_new");
        customerIds = new ArrayList<>();
        customerNames = new ArrayList<>();
        customerPhones = new ArrayList<>();
        customerKtps = new ArrayList<>();
        // This check still sees the flag as absent, because "set awal" is written only after the
        // logo is saved. So every "set awal" seed block runs in the same first call.
        if (getStringSetting("set awal").equals("")) {
            // One customer is seeded with code 1, and cust_code_new is stored as 1.
            saveString("cust", "~1@");
            seedCounter = 1;
            String customer1 = String.valueOf(1);
            saveString("cust_name" + customer1, "Reguler");
            saveString("cust_phone" + customer1, "081200000000");
            saveString("cust_ktp" + customer1, "0123456789012345");
            saveInt(seedCounter, "cust_code_new");
        }
        customers = getStringSetting("cust");
        String[] customerElements = customers.split("~", -1);
        for (int i = 1; i < customerElements.length; i++) {
            currentItemText = customerElements[i].replace("@", "");
            customerIds.add(currentItemText);
            customerNames.add(getStringSetting("cust_name" + currentItemText));
            customerPhones.add(getStringSetting("cust_phone" + currentItemText));
            customerKtps.add(getStringSetting("cust_ktp" + currentItemText));
        }
        customerCodeNew = getIntSetting("cust_code_new");
        salesCodeNew = getIntSetting("sales_no_new");
        salesCodes = new ArrayList<>();
        salesDates = new ArrayList<>();
        salesTimes = new ArrayList<>();
        salesCustomerNames = new ArrayList<>();
        salesCustomerPhones = new ArrayList<>();
        salesCustomerKtps = new ArrayList<>();
        salesServiceNames = new ArrayList<>();
        salesServiceFacilities = new ArrayList<>();
        salesRentTypes = new ArrayList<>();
        salesCosts = new ArrayList<>();
        salesDurations = new ArrayList<>();
        salesStartDates = new ArrayList<>();
        salesEndDates = new ArrayList<>();
        salesTotals = new ArrayList<>();
        salesDiscountTypes = new ArrayList<>();
        salesDiscountPercents = new ArrayList<>();
        salesDiscountAmounts = new ArrayList<>();
        salesGrandTotals = new ArrayList<>();
        salesPayments = new ArrayList<>();
        salesChanges = new ArrayList<>();
        salesRaw = getStringSetting("sales");
        String[] salesElements = salesRaw.split("~", -1);
        // Sales are not seeded; each stored code supplies the suffix for eighteen per-field keys
        // read into the aligned sales lists.
        for (int index = 1; index < salesElements.length; index++) {
            currentItemText = salesElements[index].replace("@", "");
            salesCodes.add(currentItemText);
            salesDates.add(getStringSetting("sales_date" + currentItemText));
            salesTimes.add(getStringSetting("sales_time" + currentItemText));
            salesCustomerNames.add(getStringSetting("sales_cust_name" + currentItemText));
            salesCustomerPhones.add(getStringSetting("sales_cust_phone" + currentItemText));
            salesCustomerKtps.add(getStringSetting("sales_cust_ktp" + currentItemText));
            salesServiceNames.add(getStringSetting("sales_jasa_name" + currentItemText));
            salesServiceFacilities.add(getStringSetting("sales_jasa_fasilitas" + currentItemText));
            salesRentTypes.add(getStringSetting("sales_jasa_tipe_sewa" + currentItemText));
            salesCosts.add(getIntSetting("sales_jasa_biaya" + currentItemText));
            salesDurations.add(getIntSetting("sales_jasa_durasi" + currentItemText));
            salesStartDates.add(getStringSetting("sales_tanggal_mulai" + currentItemText));
            salesEndDates.add(getStringSetting("sales_tanggal_sampai" + currentItemText));
            salesTotals.add(getIntSetting("sales_total" + currentItemText));
            salesDiscountTypes.add(getStringSetting("sales_tipe_disc" + currentItemText));
            salesDiscountPercents.add(getIntSetting("sales_disc_perc" + currentItemText));
            salesDiscountAmounts.add(getIntSetting("sales_disc_amount" + currentItemText));
            salesGrandTotals.add(getIntSetting("sales_grand_total" + currentItemText));
            salesPayments.add(getIntSetting("sales_payment" + currentItemText));
            salesChanges.add(getIntSetting("sales_change" + currentItemText));
        }
        // connectAndPrint compares bonded device names against this value.
        printerName = getStringSetting("printer_name");
        // Receipt headers and footers are seeded once; empty entries are saved as "" so later
        // reads return them like any other setting.
        if (getStringSetting("set awal").equals("")) {
            saveString("print_header1", "Pondok Contoh");
            saveString("print_header2", "Menerima pria / wanita");
            saveString("print_header3", "Harga Terjangkau");
            saveString("print_header4", "");
            saveString("print_header5", "");
            saveString("print_footer1", "Terima Kasih telah menyewa");
            saveString("print_footer2", "Buku Kost");
            saveString("print_footer3", "Download di Google Play Store");
            saveString("print_footer4", "");
            saveString("print_footer5", "");
        }
        AppUtils.printHeader1 = getStringSetting("print_header1");
        AppUtils.printHeader2 = getStringSetting("print_header2");
        AppUtils.printHeader3 = getStringSetting("print_header3");
        AppUtils.printHeader4 = getStringSetting("print_header4");
        AppUtils.printHeader5 = getStringSetting("print_header5");
        AppUtils.printFooter1 = getStringSetting("print_footer1");
        AppUtils.printFooter2 = getStringSetting("print_footer2");
        AppUtils.printFooter3 = getStringSetting("print_footer3");
        AppUtils.printFooter4 = getStringSetting("print_footer4");
        AppUtils.printFooter5 = getStringSetting("print_footer5");
        // Falls back to a default business name when user_name is absent; the fallback is not
        // saved.
        businessName = getStringSetting("user_name");
        if (businessName.equals("")) {
            businessName = "Pondok Contoh";
        }
        if (getStringSetting("set awal").equals("")) {
            // The logo goes into the image store through imageEditor, and it is read back through
            // getBitmapString below.
            saveBitmapString("print_image", AppUtils.encodeBitmap(BitmapFactory.decodeResource(AppUtils.activity.getResources(), buku.kost.R.drawable.logo)));
        }
        // An empty image store means no logo, so sendToPrinter prints text only.
        if (getBitmapString("print_image").equals("")) {
            receiptImage = null;
        } else {
            receiptImage = AppUtils.decodeBitmap(getBitmapString("print_image"));
        }
        // The placeholder picture is decoded from resources on every run, not stored in
        // preferences.
        AppUtils.ktpPlaceholder = BitmapFactory.decodeResource(AppUtils.activity.getResources(), buku.kost.R.drawable.icons8_ktp);
        // First-run seeding is marked done only after rooms, the customer, print texts and logo
        // are saved; if startup stops before this point, the next run seeds them again.
        saveString("set awal", "tidak");
        // Expense categories have their own flag, "set awal beban", so their seeding is checked
        // separately from "set awal".
        if (getStringSetting("set awal beban").equals("")) {
            seedCounter = 1;
            String beban1 = String.valueOf(1);
            // The list string grows step by step: "~1@", then "~1@~2@", up to "~1@~2@…~8@" for the
            // eight seeded categories.
            String keys1 = "~" + beban1 + "@";
            saveString("beban_usaha" + beban1, "Beban Gaji");
            seedCounter++;
            String beban2 = String.valueOf(seedCounter);
            String keys2 = keys1 + "~" + beban2 + "@";
            saveString("beban_usaha" + beban2, "Beban Iklan");
            seedCounter++;
            String beban3 = String.valueOf(seedCounter);
            String keys3 = keys2 + "~" + beban3 + "@";
            saveString("beban_usaha" + beban3, "Beban Internet");
            seedCounter++;
            String beban4 = String.valueOf(seedCounter);
            String keys4 = keys3 + "~" + beban4 + "@";
            saveString("beban_usaha" + beban4, "Beban Listrik dan Air");
            seedCounter++;
            String beban5 = String.valueOf(seedCounter);
            String keys5 = keys4 + "~" + beban5 + "@";
            saveString("beban_usaha" + beban5, "Beban PPh");
            seedCounter++;
            String beban6 = String.valueOf(seedCounter);
            String keys6 = keys5 + "~" + beban6 + "@";
            saveString("beban_usaha" + beban6, "Beban PBB");
            seedCounter++;
            String beban7 = String.valueOf(seedCounter);
            String keys7 = keys6 + "~" + beban7 + "@";
            saveString("beban_usaha" + beban7, "Beban Perlengkapan");
            seedCounter++;
            String beban8 = String.valueOf(seedCounter);
            saveString("beban_usaha" + beban8, "Beban Lain-lain");
            saveString("beban", keys7 + "~" + beban8 + "@");
            // seedCounter ends at 8, so beban_no_new is stored as 8.
            saveInt(seedCounter, "beban_no_new");
        }
        saveString("set awal beban", "tidak");
        bebanCodes = new ArrayList<>();
        bebanNames = new ArrayList<>();
        bebanAmounts = new ArrayList<>();
        bebanRaw = getStringSetting("beban");
        String[] bebanElements = bebanRaw.split("~", -1);
        for (int i = 1; i < bebanElements.length; i++) {
            currentItemText = bebanElements[i].replace("@", "");
            bebanCodes.add(currentItemText);
            bebanNames.add(getStringSetting("beban_usaha" + currentItemText));
            // Amounts start at 0 for every category so bebanAmounts stays aligned with bebanCodes.
            bebanAmounts.add(0);
        }
        bebanCodeNew = getIntSetting("beban_no_new");
        // The screens are built only after all lists and print settings are loaded.
        CalendarPanel.buildCalendar();
        CalendarScreen.buildCalendar();
        TenantForm.build();
        AppUtils.createFolderAndScan(AppUtils.activity, AppUtils.documentsPath);
        // The stored value "menyetujui" under this key opens the menu; any other value, or none,
        // shows the license screen.
        if (getStringSetting("PERJANJIAN LISENSI PENGGUNA AKHIR").equals("menyetujui")) {
            MenuScreen.showMenu();
        } else {
            LicenseScreen.show();
        }
    }

    /**
     * Writes to imageEditor, a separate store from editor. Values saved here are read with
     * getBitmapString, not getStringSetting.
     */
    public static void saveBitmapString(String key, String value) {
        imageEditor.putString(key, value);
        imageEditor.apply();
    }

    /**
     * Takes the value first and the key second, the reverse of saveString's order.
     */
    public static void saveInt(Integer value, String key) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * apply updates memory at once and writes to disk in the background, so the getStringSetting
     * reads that follow in initData see the seeded values.
     */
    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
}
