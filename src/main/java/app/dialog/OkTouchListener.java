package app.dialog;

import android.view.MotionEvent;
import android.view.View;
import app.util.DialogCallback;

public class OkTouchListener implements View.OnTouchListener {
	public final MessageDialog owner;
	public final MessageDialog dialog;
	public final DialogCallback callback;

	public OkTouchListener(MessageDialog owner, MessageDialog dialog, DialogCallback callback) {
		this.owner = owner;
		this.dialog = dialog;
		this.callback = callback;
	}

	/**
	 * A finger lifted on the button closes the dialog, then reports it to the callback, if any.
	 * The touch is not consumed, so the button still shows as pressed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (owner.isTouchInside(view, event)) {
			dialog.dismiss();
			if (callback != null) {
				callback.onResult(dialog);
			}
		}
		return false;
	}
}
