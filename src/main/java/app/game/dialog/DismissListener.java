/*
 * Click handler that closes the held PopupDialog on any click, whatever view is passed in.
 */
package app.game.dialog;

import android.view.View;
import app.dialog.PopupDialog;

public final class DismissListener implements View.OnClickListener {

	public final PopupDialog dialog;

	public DismissListener(PopupDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void onClick(View view) {
		dialog.dismiss();
	}
}
