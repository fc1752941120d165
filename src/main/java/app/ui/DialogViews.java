package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Static holders for one dialog's views and background, with a flag for whether it is built.
 */
public abstract class DialogViews {

    public static Integer topOffset;

    public static FrameLayout panelFrame;

    public static TextView titleView;

    public static ImageView iconImage;

    public static EditText inputField;

    public static GradientDrawable background;

    public static Boolean built;

    static {
        // The dialog counts as not built until code sets this to true.
        built = Boolean.FALSE;
    }
}
