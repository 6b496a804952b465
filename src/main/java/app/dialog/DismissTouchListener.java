package app.dialog;

import android.view.MotionEvent;
import android.view.View;

public class DismissTouchListener implements View.OnTouchListener {
	public final MessageDialog owner;
	public final MessageDialog dialog;

	public DismissTouchListener(MessageDialog owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * A finger lifted on the button closes the dialog. The touch is not consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (owner.isTouchInside(view, event)) {
			dialog.dismiss();
		}
		return false;
	}
}
