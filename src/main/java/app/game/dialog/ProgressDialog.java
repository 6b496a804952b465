/*
 * Animated waiting dialog, with at most one instance tracked in the static current field.
 * showProgress shows a new dialog, starts its frame animation and then dismisses and replaces any
 * earlier one. dismissCurrent closes and forgets the tracked dialog.
 */
package app.game.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.dialog.MessageDialog;
import app.core.ViewIds;

public class ProgressDialog extends MessageDialog {
	public static ProgressDialog current;

	/**
	 * current is cleared only when its dialog was showing; any exception from dismiss is printed
	 * and swallowed.
	 */
	public static void dismissCurrent(){
		try {
			if (current!=null && current.isShowing()) {
				current.dismiss();
				current = null;
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	public static void showProgress(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		MessageDialog.showIfAlive(context, dialog);
		startAnimation(dialog);
		if (current!=null) {
			current.dismiss();
		}
		current = dialog;
	}

	public static void startAnimation(ProgressDialog dialog) {
		ImageView img = (ImageView) dialog.findViewById(ViewIds.customProgress);
		img.setBackgroundResource(DrawableIds.progress);
		((AnimationDrawable) img.getBackground()).start();
	}

	public ProgressDialog(Context context) {
		super(context, LayoutIds.waiting_dialog, DrawableIds.message_box);
	}
}
