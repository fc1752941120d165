/*
 * Closes the dialog when any of its buttons is pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
