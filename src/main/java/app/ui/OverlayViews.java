package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Static holders for overlay views, with its built flag and top offset.
 */
public abstract class OverlayViews {

    public static FrameLayout overlayFrame;

    public static ImageView overlayIcon;

    public static TextView titleText;

    public static TextView subtitleText;

    public static View divider;

    public static Boolean built;

    public static Integer topOffset;

    static {
        // The overlay starts not built with a zero top offset.
        built = Boolean.FALSE;
        topOffset = 0;
    }
}
