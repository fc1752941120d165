/*
 * Starts the app and receives the results of camera, gallery and permission requests. onCreate
 * fills the static lookup lists in AppUtils, then binds the two SharedPreferences stores and loads
 * the fonts. It turns the device model into a digit code kept in AppUtils.lastQuery, puts an empty
 * root FrameLayout on screen and posts StartupTask to run once onCreate returns. onActivityResult
 * turns a captured or picked picture into a room photo or a receipt logo by drawing it into a
 * layout and capturing that layout. onRequestPermissionsResult either calls ReceiptData.initData
 * or shows a message, depending on the request code.
 */
package buku.kost;

import app.printer.ReceiptData;
import app.ui.AppUtils;
import app.ui.FormHelper;
import app.ui.Theme;
import app.ui.ReceiptSettingsForm;
import app.ui.RoomForm;
import app.ui.StartupTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class a000_MainActivity extends Activity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker leaves the current photo and logo unchanged.
        if(resultCode != Activity.RESULT_CANCELED) {
            // Request 731 is the camera. It doesn't look at data, because the picture is read from
            // the file the camera wrote.
            if(requestCode == 731) {
                // The camera writes img.jpg under documentsPath. The file is deleted after it is
                // read, so the next capture starts from nothing.
                Bitmap photo = BitmapFactory.decodeFile(AppUtils.documentsPath.concat("/img.jpg"));
                RoomForm.captureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RoomForm.captureImage.setImageBitmap(photo);
                // The bitmap that is kept is a capture of captureFrame, so the stored photo has
                // the frame's size and its FIT_CENTER layout rather than the camera's resolution.
                Bitmap captured = AppUtils.captureLayout(RoomForm.captureFrame);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encoding as JPEG at quality 75 and decoding it back makes the kept bitmap the
                // compressed version.
                captured.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                byte[] bytes = stream.toByteArray();
                Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                RoomForm.photoBitmap = compressed;
                // photoBitmap and unrotatedBitmap point to the same bitmap, and the rotation goes
                // back to 0, so any later rotation starts from this fresh image.
                RoomForm.unrotatedBitmap = compressed;
                RoomForm.photoImage.setImageBitmap(compressed);
                RoomForm.photoRotation = 0;
                RoomForm.hasPhoto = "yes";

                try {
                    File file = new File(AppUtils.documentsPath.concat("/img.jpg"));
                    if(file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    AppUtils.showErrorDialog("camera_image_capture\n" + e.getMessage());
                }
            } else if(requestCode == 53 && resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                // Asks the content resolver for the DATA column to get a file path, reads the
                // first row and closes the cursor before decoding the file.
                String[] columns = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(uri, columns, null, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                cursor.close();
                Bitmap picked = BitmapFactory.decodeFile(path);
                // FIT_XY stretches the picked picture to fill the frame. Unlike the camera path,
                // this capture is kept without a JPEG round trip.
                RoomForm.captureImage.setScaleType(ImageView.ScaleType.FIT_XY);
                RoomForm.captureImage.setImageBitmap(picked);
                Bitmap captured = AppUtils.captureLayout(RoomForm.captureFrame);
                RoomForm.photoBitmap = captured;
                RoomForm.unrotatedBitmap = captured;
                RoomForm.photoImage.setImageBitmap(captured);
                RoomForm.photoRotation = 0;
                RoomForm.hasPhoto = "yes";
            } else if(requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                String[] columns = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(uri, columns, null, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                cursor.close();
                Bitmap source = BitmapFactory.decodeFile(path);
                // a picture with no readable file leaves the logo as it was
                if(source == null) {
                    AppUtils.showErrorDialog("gambar tidak bisa dibuka");
                    return;
                }
                // scale to cover a 255x255 square, centered
                float size = 255;
                float sourceWidth = source.getWidth();
                float sourceHeight = source.getHeight();
                // Taking the larger ratio means the shorter side fills 255 and the other spills
                // over evenly. Example: 510x255 gives scale max(0.5, 1.0) = 1.0, left = (255 −
                // 510) / 2 = −127.5 and top 0, so the middle 255 columns are kept.
                float scale = Math.max(size / sourceWidth, size / sourceHeight);
                float scaledWidth = sourceWidth * scale;
                float scaledHeight = scale * sourceHeight;
                float left = (size - scaledWidth) / 2.0F;
                float top = (size - scaledHeight) / 2.0F;
                RectF target = new RectF(left, top, scaledWidth + left, scaledHeight + top);
                // The square bitmap uses the source's pixel config, and drawing with a null source
                // rectangle scales the whole source into the target.
                Bitmap cropped = Bitmap.createBitmap(255, 255, source.getConfig());
                new Canvas(cropped).drawBitmap(source, null, target, null);
                ReceiptSettingsForm.logoImage.setImageBitmap(cropped);
                // As with the camera photo, the logo frame is captured and put through JPEG at
                // quality 75. The same bitmap then becomes the source image, the print image and
                // the preview, with the rotation reset to 0.
                Bitmap captured = AppUtils.captureLayout(ReceiptSettingsForm.logoFrame);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                captured.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                byte[] bytes = stream.toByteArray();
                Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ReceiptSettingsForm.sourceImage = compressed;
                ReceiptSettingsForm.printImage = compressed;
                ReceiptSettingsForm.previewImage.setImageBitmap(compressed);
                ReceiptSettingsForm.rotation = 0;
            }
        }
    }

    // the back button does nothing on this screen
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The four static lists are filled before anything reads them: the decrypt call and the
        // model encoding below both come after this point.
        ArrayList cipherTables = AppUtils.cipherTables;
        cipherTables.add("jDdbG_arL]C[;RN5O:,)EzApvU?*=934q &PW6<meMTgxYH'tJVwiX0B8ykcf/+(QK@FIZo2s-.nu71Slh>");
        cipherTables.add("UTFCG>)@u*pPV.D,cNEZr6Rv4wbSHXz71t]?y_f(;eY29I8JqkdWj+xL-ogMl=&sh':AOaK<m 0Q3i[5/Bn");
        cipherTables.add("=>3_1jwa]bi?.sFP</QeumB&@Ncf[-9*G oLZn5W(;gt0RzTSICylJXVhO4v8:xqYr',DM7pkU+)6AHKd2E");
        cipherTables.add("VO9qoRgzW8)C;Z+7B*UA<,5jt(DN m]YM&TlJQ6'ypK/I[iruhP-.f=H_s:@Xnvd0bcG1e3?>ESaxLk2w4F");
        cipherTables.add(" fIylo)*Ww?=p2EDKN<+Q&xSHTY.,-9Mb]JzXP1_:B50tjGm@[LcO(dna78VFke;Cq4r3/gu'hZiU>sR6Av");
        cipherTables.add("ehwU&s5?SFtRIu_iG'Hl+=>D[ZC1xcE8*WBM<Ly4Nrm39P]Kb:.djkz-V6pYA/on0f7gJa2T;O ,X@)Qq(v");
        cipherTables.add("[IyPl<T@bkz;qow).pZG_a+=7nsC*0ULV41D&FrfiY9e/mJtMjhxvOH?:cS6gW3, Q25NAEX-(']KuR>dB8");
        cipherTables.add("C-@rJB_(TG]tY7po:I=AwXDnk1V8b3;LcmP<NQfuqljZheFMEi'd2s&K/Rz46a0)S.>?OW[ 5+g*vxU9,yH");
        cipherTables.add("/JGmMBUka)vY?Qjz9,_r=pObonlR6D:IWw74Hq5<F+[eifh'&y*2d8KZ T.1-@sE3SxLcgXN]0tVu>(AC;P");
        cipherTables.add("=>]WGZu+F3nrR/'Hm:o0?T,yPpx1)VX(<tYD.S6Lj& qc[2lEI*_eCKAwz;avsBfgQMU-794bi8k@J5NhOd");
        ArrayList tableListB = AppUtils.tableListB;
        tableListB.add("jDdbG_arL]C[RN5O:,)EzApvU?*=934q &PW6<meMTgxYHtJVwiX0B8ykcf/+(QK@FIZo2s-.nu71Slh>");
        tableListB.add("UTFCG>)@u*pPV.D,cNEZr6Rv4wbSHXz71t]?y_f(eY29I8JqkdWj+xL-ogMl=&sh:AOaK<m 0Q3i[5/Bn");
        tableListB.add("=>3_1jwa]bi?.sFP</QeumB&@Ncf[-9*G oLZn5W(gt0RzTSICylJXVhO4v8:xqYr,DM7pkU+)6AHKd2E");
        tableListB.add("VO9qoRgzW8)CZ+7B*UA<,5jt(DN m]YM&TlJQ6ypK/I[iruhP-.f=H_s:@Xnvd0bcG1e3?>ESaxLk2w4F");
        tableListB.add(" fIylo)*Ww?=p2EDKN<+Q&xSHTY.,-9Mb]JzXP1_:B50tjGm@[LcO(dna78VFkeCq4r3/guhZiU>sR6Av");
        tableListB.add("ehwU&s5?SFtRIu_iGHl+=>D[ZC1xcE8*WBM<Ly4Nrm39P]Kb:.djkz-V6pYA/on0f7gJa2TO ,X@)Qq(v");
        tableListB.add("[IyPl<T@bkzqow).pZG_a+=7nsC*0ULV41D&FrfiY9e/mJtMjhxvOH?:cS6gW3, Q25NAEX-(]KuR>dB8");
        tableListB.add("C-@rJB_(TG]tY7po:I=AwXDnk1V8b3LcmP<NQfuqljZheFMEid2s&K/Rz46a0)S.>?OW[ 5+g*vxU9,yH");
        tableListB.add("/JGmMBUka)vY?Qjz9,_r=pObonlR6D:IWw74Hq5<F+[eifh&y*2d8KZ T.1-@sE3SxLcgXN]0tVu>(ACP");
        tableListB.add("=>]WGZu+F3nrR/Hm:o0?T,yPpx1)VX(<tYD.S6Lj& qc[2lEI*_eCKAwzavsBfgQMU-794bi8k@J5NhOd");
        // The model encoding reads rows 0 to 7 of tableListC, so it needs at least these eight
        // entries. Each row has nine characters, so a position is always one digit.
        ArrayList tableListC = AppUtils.tableListC;
        tableListC.add("4xyzu2vw6");
        tableListC.add("r8sto7pqa");
        tableListC.add("9lmn0ijk5");
        tableListC.add("fghc3d1eb");
        tableListC.add("0lmn5ijk9");
        tableListC.add("6xy4z2uvw");
        tableListC.add("fg3hc1deb");
        tableListC.add("rs7top8qa");
        ArrayList cipherRows = AppUtils.cipherRows;
        cipherRows.add("8642097531");
        cipherRows.add("4938271605");
        cipherRows.add("3748596012");
        cipherRows.add("1350924687");
        cipherRows.add("7061928453");
        cipherRows.add("2791683540");
        cipherRows.add("6453720891");
        cipherRows.add("5768902413");
        cipherRows.add("9405162738");
        cipherRows.add("7586914230");
        // The documents path is where the camera writes img.jpg, as read in onActivityResult.
        AppUtils.documentsPath = "/storage/emulated/0/Documents/BukuKost";
        AppUtils.appName = "Buku Kost";
        AppUtils.appVersion = "14";
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes before it
        // binds preferences or builds any view.
        if((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }

        AppUtils.permissionActivity = this;
        AppUtils.activity = this;
        // Data and images use two separate private preference files, and their editors are kept
        // for later writes.
        ReceiptData.prefs = this.getSharedPreferences("bk_kost_2", Context.MODE_PRIVATE);
        ReceiptData.editor = ReceiptData.prefs.edit();
        ReceiptData.imagePrefs = AppUtils.activity.getSharedPreferences("bk_kost_img_2", Context.MODE_PRIVATE);
        ReceiptData.imageEditor = ReceiptData.imagePrefs.edit();
        // AppUtils.dbUrl is produced at run time by AppUtils.decrypt from the literal here, after
        // the lists above are filled.
        AppUtils.dbUrl = AppUtils.decrypt("+nYPIL/I-Z(D>oRJR/Lt5.U2atXDkfmdtdmVC&TxclLb:fS?(64TysSgW2F__D:q(ta_P8/&dKyO'9s?QGW:9DYiPQf&z2.OV06wRk6G16Z1:'Fw S7JMMM&Pz,OC?migc.hv@q[h&y=TEiP[)W1fhRCWXAdMROO9,?IROjkN,");
        AppUtils.regularFont = Typeface.createFromAsset(AppUtils.activity.getAssets(), "Roboto-Regular.ttf");
        AppUtils.boldFont = Typeface.createFromAsset(AppUtils.activity.getAssets(), "Roboto-Bold.ttf");
        AppUtils.monoFont = Typeface.createFromAsset(AppUtils.activity.getAssets(), "RobotoMono-Regular.ttf");
        AppUtils.condensedFont = Typeface.createFromAsset(AppUtils.activity.getAssets(), "RobotoCondensed-Regular.ttf");

        // encodes the last ten characters of the device model as row/column digits
        String model = AppUtils.lastQuery = Build.MODEL;
        // Only the last ten characters of the lowercased model are kept, taken with
        // safeSubstring(start, length, text).
        String lowerModel = model.toLowerCase();
        if(lowerModel.length() > 10) {
            lowerModel = AppUtils.safeSubstring(lowerModel.length() - 10, 10, lowerModel);
        }

        String code = "";
        String letters = "";
        for(int index = 0; index < lowerModel.length(); index++) {
            String letter = AppUtils.safeSubstring(index, 1, lowerModel);
            // Characters that aren't in AppUtils.alphabet are dropped before encoding.
            if(AppUtils.alphabet.contains(letter)) {
                letters = FormHelper.concatStrings(letters, letter);
            }
        }

        // letters alternate between the first four and the last four tables
        int half = 0;
        // Each kept letter adds its table row and its position in that row. Even positions search
        // rows 0–3 and odd positions rows 4–7.
        for(int index = 0; index < letters.length(); index++) {
            String letter = AppUtils.safeSubstring(index, 1, letters);
            ArrayList tables = AppUtils.tableListC;
            if(half == 0) {
                for(int row = 0; row < 4; row++) {
                    String table = (String) tables.get(row);
                    if(table.contains(letter)) {
                        // A letter found in row 2 at position 5 adds "25". A letter found in none
                        // of the four rows adds nothing, but half still flips, so the next letter
                        // uses the other group.
                        code = code + String.valueOf(row) + String.valueOf(table.indexOf(letter));
                        break;
                    }
                }
                half = 1;
            } else {
                for(int row = 4; row < 8; row++) {
                    String table = (String) tables.get(row);
                    if(table.contains(letter)) {
                        code = code + String.valueOf(row) + String.valueOf(table.indexOf(letter));
                        break;
                    }
                }
                half = 0;
            }
        }

        // lastQuery briefly held the raw model name and is overwritten here with the digit code.
        AppUtils.lastQuery = code;
        AppUtils.currentScreen = new FrameLayout(AppUtils.activity);
        AppUtils.bodyLayout = new FrameLayout(AppUtils.activity);
        AppUtils.bodyLayout.setBackgroundColor(Theme.colorWhite);
        AppUtils.permissionActivity.setContentView(AppUtils.bodyLayout);
        // post runs StartupTask on the main thread after onCreate returns, once bodyLayout is the
        // content view.
        AppUtils.bodyLayout.post(new StartupTask(this, 0));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message = "mohon ijinkan akses untuk bisa lanjut";
        // An interrupted request hands back no results: each one then counts as refused (-1).
        if(grantResults.length == 0) {
            grantResults = new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        }
        // denied holds the index of the last refused permission, or "" when all were granted
        if(requestCode == 10001) {
            String denied = grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : "0";
            denied = grantResults[1] == PackageManager.PERMISSION_GRANTED ? denied : "1";
            denied = grantResults[2] == PackageManager.PERMISSION_GRANTED ? denied : "2";
            if(denied.equals("")) {
                ReceiptData.initData();
                return;
            }
        } else if(requestCode != 10033) {
            message = "akses bluetooth berhasil, mohon tekan lagi";
            // Request 20001 reads two results. Any refusal shows the Bluetooth access request and
            // returns, and full success falls through to ask the user to press again.
            if(requestCode == 20001) {
                String denied = grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : "0";
                denied = grantResults[1] == PackageManager.PERMISSION_GRANTED ? denied : "1";
                if(!denied.equals("")) {
                    AppUtils.showErrorDialog("mohon ijinkan akses bluetooth");
                    return;
                }
            } else {
                // Request codes not listed here return without showing anything.
                if(requestCode != 20031) {
                    return;
                }

                // Request 20031 works like 20001 but reads three results.
                String denied = grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : "0";
                denied = grantResults[1] == PackageManager.PERMISSION_GRANTED ? denied : "1";
                denied = grantResults[2] == PackageManager.PERMISSION_GRANTED ? denied : "2";
                if(!denied.equals("")) {
                    AppUtils.showErrorDialog("mohon ijinkan akses bluetooth");
                    return;
                }
            }
        } else {
            String denied = grantResults[0] == PackageManager.PERMISSION_GRANTED ? "" : "0";
            denied = grantResults[1] == PackageManager.PERMISSION_GRANTED ? denied : "1";
            denied = grantResults[2] == PackageManager.PERMISSION_GRANTED ? denied : "2";
            // Indexes 3 and 4 follow the same last-refusal rule. For results granted, denied,
            // granted, denied, granted, denied ends as "3".
            denied = grantResults[3] != PackageManager.PERMISSION_GRANTED ? "3" : denied;
            denied = grantResults[4] != PackageManager.PERMISSION_GRANTED ? "4" : denied;
            if(denied.equals("")) {
                ReceiptData.initData();
                return;
            }
        }

        // Reached when 10001 or 10033 has a refusal, or when a Bluetooth request was fully
        // granted.
        AppUtils.showErrorDialog(message);
    }
}
