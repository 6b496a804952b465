/*
 * Click handler that reports the progress dialog to the callback, then dismisses it and clears
 * ProgressDialog.current so that dismissCurrent no longer reaches it.
 */
package app.game.dialog;

import android.view.View;
import app.util.DialogCallback;

public final class ProgressStopClickListener implements View.OnClickListener {
	public final DialogCallback callback;
	public final ProgressDialog dialog;

	public ProgressStopClickListener(DialogCallback callback, ProgressDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override public void onClick(View view) {
		callback.onResult(dialog);
		dialog.dismiss();
		ProgressDialog.current = null;
	}
}
