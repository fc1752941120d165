/*
 * Dialog click handler that reads an integer from the given view's tag and opens the booked item
 * with the rental unit hari for the negative button or bulan for the positive one; any other
 * button does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class RentTypeDialogListener implements DialogInterface.OnClickListener {
    public final View tagView;

    public RentTypeDialogListener(View view) {
        tagView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Integer tag;
        String rentUnit;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // The tag text must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                tag = Integer.valueOf(tagView.getTag().toString());
                rentUnit = "hari";
                break;
            case DialogInterface.BUTTON_POSITIVE:
                tag = Integer.valueOf(tagView.getTag().toString());
                rentUnit = "bulan";
                break;
            default:
                return;
        }
        BookingForm.showBrowsedItem(tag, rentUnit);
    }
}
