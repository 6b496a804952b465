/*
 * On dismissal, reports the stored progress dialog to the callback, dismisses it and clears
 * ProgressDialog.current.
 */
package app.game.dialog;

import android.content.DialogInterface;
import app.util.DialogCallback;

public final class ProgressStopDismissListener implements DialogInterface.OnDismissListener {
	public final DialogCallback callback;
	public final ProgressDialog dialog;

	public ProgressStopDismissListener(DialogCallback callback, ProgressDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	/**
	 * The dialogInterface argument is ignored; the stored dialog is the one passed to the callback
	 * and dismissed.
	 */
	@Override public void onDismiss(DialogInterface dialogInterface) {
		callback.onResult(dialog);
		dialog.dismiss();
		ProgressDialog.current = null;
	}
}
