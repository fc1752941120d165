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
	public static Boolean created = false;
	public static FrameLayout form;
	public static ImageView headerIcon;
	public static FrameLayout imageFrame;
	public static ImageView imageView;
	public static ScrollView scrollView;
	public static LinearLayout contentLayout;
	public static TextView receiptText;
	/**
	 * Starts at zero. headerText and footerText start as empty strings rather than null, so they can
	 * be read before being set.
	 */
	public static int top = 0;
	public static String headerText = "";
	public static String footerText = "";
}
