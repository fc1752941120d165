package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Static view references and state for the expense screen, shared across the app.
 */
public abstract class ExpenseViewState {

    public static FrameLayout listFrame;

    public static FrameLayout formFrame;

    public static ImageView iconView;

    public static ScrollView scrollArea;

    public static Boolean ready;

    public static int offset;

    static {
        // The screen starts not ready, with a zero offset, until it is built.
        ready = Boolean.FALSE;
        offset = 0;
    }
}
