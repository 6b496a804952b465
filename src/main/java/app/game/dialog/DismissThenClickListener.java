/*
 * Click handler for a dialog button that first dismisses the dialog, if dismissEnabled, and then
 * forwards the click to the wrapped listener.
 */
package app.game.dialog;

import android.view.View;
import app.dialog.MessageDialog;

public class DismissThenClickListener implements View.OnClickListener {

	public final boolean dismissEnabled;
	public final MessageDialog dialog;
	public final View.OnClickListener listener;

	public DismissThenClickListener(DoubleButtonDialog dialog, boolean dismissEnabled, MessageDialog dialog1, View.OnClickListener onClickListener) {
		this.dismissEnabled = dismissEnabled;
		this.dialog = dialog1;
		this.listener = onClickListener;
	}

	@Override public void onClick(View view) {
		if (dismissEnabled) {
			dialog.dismiss();
		}
		// The wrapped listener must be non-null; DoubleButtonDialog.setButton picks this class
		// only when a callback is given.
		listener.onClick(view);
	}
}
