/*
 * Static fields only, with no behavior: a created flag, an EditText, an ImageView, a FrameLayout
 * and an int.
 */
package app.ui;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class InputFormState {
    public static Boolean created = false;
    public static EditText phoneInput;
    public static ImageView headerIcon;
    public static FrameLayout form;
    public static int top;
}
