/*
 * Static holders for one screen's container, icon, divider, label, text input, top margin and
 * built flag; other code creates and positions them.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BusinessNameScreen {
    public static Boolean built = false;
    public static FrameLayout container;
    public static ImageView icon;
    public static View divider;
    public static int topMargin;
    public static TextView label;
    public static EditText inputField;
}
