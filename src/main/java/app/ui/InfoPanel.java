/*
 * Holds static references to an information panel's frame, vertical container, text, scroll view
 * and a built flag.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract  class InfoPanel {
	public static FrameLayout root;
	public static LinearLayout content;
	public static TextView text;
	public static ScrollView scroll;
	public static Boolean built= false;
	}
