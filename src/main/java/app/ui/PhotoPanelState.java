/*
 * Holds only static state: an initialized flag starting false, a container FrameLayout and a
 * header ImageView.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class PhotoPanelState {
    public static Boolean initialized = false;
    public static FrameLayout container;
    public static ImageView headerIcon;
}
