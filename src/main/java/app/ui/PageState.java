package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Static page state shared across the app; the fields below keep their values until something
 * overwrites them.
 */
public abstract class PageState {
	public static Boolean ready = false;
	public static FrameLayout root;
	public static ImageView icon;
	public static FrameLayout overlay;
	public static ImageView overlayIcon;
	public static ScrollView scroll;
	public static LinearLayout container;
	public static TextView text;
	/**
	 * Starts at zero. The title and message start as empty strings rather than null, so they can
	 * be read before being set.
	 */
	public static int count = 0;
	public static String title = "";
	public static String message = "";
}
