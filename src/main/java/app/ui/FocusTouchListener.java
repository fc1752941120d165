/*
 * Touch listener that turns an int index, fixed at construction, into highlighting one labelled
 * field on one of several forms. Indexes 0 to 2 call RoomForm.focusOn, 3 restyles
 * BusinessNameScreen's views directly, and 4 to 8 call RoomForm3.focusOn. Index 9 does nothing,
 * and 10 to 18 plus every other value call ReceiptSettingsForm.focusLabel. onTouch always returns
 * false, so the touch is not consumed and the view still handles it, for example an EditText still
 * takes focus.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class FocusTouchListener implements View.OnTouchListener {
    public final int index;
    public FocusTouchListener(int index) {
        this.index = index;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (index) {
            case 0: RoomForm.focusOn("Nama penyewa"); break;
            case 1: RoomForm.focusOn("Nomor telepon"); break;
            case 2: RoomForm.focusOn("KTP"); break;
            // Index 3 restyles the single field held in BusinessNameScreen: label and divider end up indigo
            // and the hint is cleared.
            case 3:
                BusinessNameScreen.divider.setBackgroundColor(Theme.colorGray);
                BusinessNameScreen.label.setTextColor(Theme.colorDarkGray);
                BusinessNameScreen.label.setTextColor(Theme.colorIndigo);
                BusinessNameScreen.inputField.setHint("");
                BusinessNameScreen.divider.setBackgroundColor(Theme.colorIndigo);
                break;
            case 4: RoomForm3.focusOn("Nama Kamar"); break;
            case 5: RoomForm3.focusOn("Fasilitas Kamar"); break;
            case 6: RoomForm3.focusOn("Biaya sewa bulanan"); break;
            case 7: RoomForm3.focusOn("Biaya sewa harian"); break;
            case 8: RoomForm3.focusOn("Catatan"); break;
            case 9: break;
            case 10: ReceiptSettingsForm.focusLabel("Atas 4"); break;
            case 11: ReceiptSettingsForm.focusLabel("Atas 5"); break;
            case 12: ReceiptSettingsForm.focusLabel("Bawah 1"); break;
            case 13: ReceiptSettingsForm.focusLabel("Bawah 2"); break;
            case 14: ReceiptSettingsForm.focusLabel("Bawah 3"); break;
            case 15: ReceiptSettingsForm.focusLabel("Bawah 4"); break;
            case 16: ReceiptSettingsForm.focusLabel("Bawah 5"); break;
            case 17: ReceiptSettingsForm.focusLabel("Atas 1"); break;
            case 18: ReceiptSettingsForm.focusLabel("Atas 2"); break;
            // Catches 19 and every value not listed above, negative ones included.
            default: ReceiptSettingsForm.focusLabel("Atas 3"); break;
        }
        return false;
    }
}
