/*
 * Reformats a numeric text field after each edit and copies the parsed value into static fields of
 * the screen that owns it. The mode picks the screen: 1 for room prices, 0 for the expense amount,
 * and anything else for the booking duration. Each branch detaches itself before rewriting the
 * text and reattaches afterwards, because setText would otherwise call afterTextChanged again from
 * inside itself. The field is held through a WeakReference, and a cleared reference makes the
 * price and amount branches do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.printer.ReceiptData;

import java.lang.ref.WeakReference;

public final class AmountTextWatcher implements TextWatcher {
    public final WeakReference<EditText> targetRef;
    public final int mode;

    public AmountTextWatcher(EditText targetView, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                targetRef = new WeakReference<EditText>(targetView);
                break;
            case 2:
                targetRef = new WeakReference<EditText>(targetView);
                break;

            default:
                targetRef = new WeakReference<EditText>(targetView);
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(final Editable s) {
        int intAmount = 0;

        switch (mode) {

            case 1: // RoomForm3
                EditText field = targetRef.get();
                intAmount = 0;

                    // An empty field is left alone, so the stored price keeps its previous value
                    // until a digit is typed.
                    if (field != null) {
                        if (field.getText().toString().equals("") == false) {
                            field.removeTextChangedListener(this);
                            // Strips 'R', 'p', spaces, commas and dots, so "Rp 1.250.000" becomes
                            // "1250000". Any other character makes Long.valueOf throw. The digits
                            // are read as a long, so a value past the int range is capped too.
                            String input = field.getText().toString().replaceAll("[Rp ,.]", "");
                            // Stripping can leave nothing, as with a lone "Rp ", which stores 0
                            // and redraws the field from 0.
                            if (!input.equals("")) { long amount = Long.valueOf(input);
                                if (amount > 2000000000) amount = 2000000000;
                                intAmount = (int) amount;
                            }
                            else intAmount = 0;

                            // The field's tag decides which price receives the value. With any
                            // other tag, the text is reformatted but nothing is stored.
                            if (field.getTag().toString().equals("bulanan")) RoomForm3.monthlyPrice  = intAmount;
                            else if (field.getTag().toString().equals("harian")) RoomForm3.dailyPrice = intAmount;

                            String formatted = AppUtils.rupiahFormat.format(intAmount);
                            field.setText(formatted);
                            // Putting the cursor at the end keeps new digits appending after the
                            // reformatted text, whose separators change its length.
                            field.setSelection(formatted.length());
                            field.addTextChangedListener(this);
                        }
                    }
                break;
            case 0: // ExpenseForm
                field = targetRef.get();
                intAmount = 0;

                if (field != null) {
                    if (field.getText().toString().equals("") == false) {
                        field.removeTextChangedListener(this);
                        String input = field.getText().toString().replaceAll("[Rp ,.]", "");
                        if (!input.equals("")) { intAmount = Integer.valueOf(input);
                        // The expense amount is capped lower than the room prices: typing
                        // 120000000 stores and shows 90000000.
                        if (intAmount > 90000000) intAmount = 90000000;
                    }
                        else intAmount = 0;

                        ExpenseForm.amount = intAmount;
                        String formatted = AppUtils.rupiahFormat.format(intAmount);
                        field.setText(formatted);
                        field.setSelection(formatted.length());
                        field.addTextChangedListener(this);
                    }
                }
                break;
            default:  // BookingForm

                field = targetRef.get();
                // Without a chosen room, only the dialog is shown and the typed duration is not
                // applied.
                if (BookingForm.rentUnit.equals("")) AppUtils.showErrorDialog("pilih kamar terlebih dahulu");
                else if (field != null && field.getText().toString().equals("") == false) {
                        // This setText runs while the listener is still attached, so a nested call
                        // handles "1" fully before this call continues and re-reads the same "1".
                        // The duration therefore never stays at 0.
                        if (field.getText().toString().equals("0")) field.setText("1");
                        field.removeTextChangedListener(this);
                        BookingForm.duration = intAmount = Integer.valueOf(field.getText().toString());
                        ReceiptData.bookingDuration = BookingForm.duration;
                        String formatted = String.valueOf(intAmount);
                        field.setText(formatted);
                        field.setSelection(formatted.length());
                        field.addTextChangedListener(this);
                        // Totals and the end date are recomputed from BookingForm.duration, so
                        // both calls come after it is set.
                        BookingForm.updateTotals();
                        BookingForm.updateEndDate();
                }
                else {
                        // An empty duration, or a collected field, makes the end date equal to the
                        // start date, tag included.
                        BookingForm.rentEndValue.setText(BookingForm.rentStartValue.getText());
                        BookingForm.rentEndValue.setTag(BookingForm.rentStartValue.getTag().toString());
                }

                break;
        }
    }
}
