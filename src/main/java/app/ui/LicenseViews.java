/*
 * Holds, as static fields, a root frame, an icon, a linear container, a scroll view, a text view
 * and an initialization flag.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class LicenseViews {
	public static FrameLayout root;
	public static ImageView icon;
	public static LinearLayout container;
	public static ScrollView scroll;
	public static TextView text;
	public static Boolean initialized = false;
}
