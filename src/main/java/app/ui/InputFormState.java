package app.ui;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the static views and state for one input form, shared across calls like the other panel
 * classes.
 */
public abstract class InputFormState {
    public static Boolean initialized = false;
    public static EditText inputField;
    public static ImageView icon;
    public static FrameLayout container;
    public static int spacing;
}
