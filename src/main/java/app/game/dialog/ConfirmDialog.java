/*
 * Builds and shows a yes/cancel confirmation dialog on the two-button layout of
 * DoubleButtonDialog, running the caller's listener only when yes is pressed.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import app.dialog.MessageDialog;
import app.core.StringIds;
import app.core.ViewIds;

/**
 * Confirmation dialog
 */
public class ConfirmDialog extends DoubleButtonDialog {

	/**
	 * Shows confirmation dialog
	 */
	public static void showConfirm(Context context, int confirmQuestion, View.OnClickListener confirmListener) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		((TextView) dialog.findViewById(ViewIds.header)).setText(confirmQuestion);
		((TextView) dialog.findViewById(ViewIds.message)).setText(context.getResources().getString(StringIds.term_message_are_you_sure) + '\n');
		// Button A first dismisses the dialog and then calls confirmListener; button B gets a null
		// listener, so setButton makes it only dismiss.
		dialog.setButton(context, ViewIds.dialogButtonA, StringIds.term_button_yes, confirmListener);
		dialog.setButton(context, ViewIds.dialogButtonB, StringIds.term_button_cancel, null);
		MessageDialog.showIfAlive(context, dialog);
	}

	public ConfirmDialog(Context context) {
		super(context);
	}
}
