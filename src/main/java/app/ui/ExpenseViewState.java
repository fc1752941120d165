/*
 * Static holders for a list frame, a form frame, a header icon and a scroll view, with a created
 * flag that starts false and a top offset that starts at zero.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

public abstract class ExpenseViewState {

    public static FrameLayout listFrame;

    public static FrameLayout form;

    public static ImageView headerIcon;

    public static ScrollView scrollView;

    public static Boolean created;

    public static int top;

    static {
        created = Boolean.FALSE;
        top = 0;
    }
}
