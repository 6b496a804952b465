/*
 * Click handler that dismisses a MessageDialog when dismissEnabled is true and otherwise does
 * nothing.
 */
package app.game.dialog;

import android.view.View;
import app.dialog.MessageDialog;

public class DismissClickListener implements View.OnClickListener {
	public final boolean dismissEnabled;
	public final MessageDialog dialog;

	/**
	 * The third argument is the dialog that gets dismissed; setButton and setupButton pass the
	 * owning dialog for both dialog arguments.
	 */
	public DismissClickListener(MessageDialog dialog, boolean dismissEnabled, MessageDialog dialog1) {
		this.dismissEnabled = dismissEnabled;
		this.dialog = dialog1;
	}

	@Override public void onClick(View view) {
		if (dismissEnabled) {
			dialog.dismiss();
		}
	}
}
