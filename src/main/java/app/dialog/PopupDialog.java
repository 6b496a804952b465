package app.dialog;

import android.app.Dialog;
import android.content.Context;
import elmelio.checkers.pool.R;

/**
 * A dialog that slides in and out.
 */
public class PopupDialog extends Dialog {
	public static final int DialogSlideAnimation = R.style.DialogSlideAnimation;

	public PopupDialog(Context context) {
		super(context);
		getWindow().getAttributes().windowAnimations = DialogSlideAnimation;
	}
}
