package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import app.core.LayoutIds;
import app.dialog.MessageDialog;
import app.core.ViewIds;

/**
 * Popup dialog with A/B buttons
 */
public class DoubleButtonDialog extends MessageDialog {

	/**
	 * Assigns listener to button; without a listener the button only closes the dialog
	 * @param buttonId button view id
	 * @param text button text
	 * @param callback click listener
	 */
	public void setButton(Context context, int buttonId, int text, View.OnClickListener callback) {
		// Every button closes the dialog before anything else happens. A listener given here runs
		// after that close.
		Button button = (Button) findViewById(buttonId);
		button.setText(text);
		final DoubleButtonDialog dialog = this;
		button.setOnClickListener(
			(callback==null)
				? new DismissClickListener(this, true, dialog)
				: new DismissThenClickListener(this, true, dialog, callback)
		);
	}

	/**
	 * Shows dialog box
	 */
	public static DoubleButtonDialog showDoubleButton(Context context, int title, int message, int buttonA, int buttonB,
			                                         View.OnClickListener onClickListenerA, View.OnClickListener onClickListenerB) {
		DoubleButtonDialog dialog = new DoubleButtonDialog(context);
		((TextView) dialog.findViewById(ViewIds.header)).setText(title);
		((TextView) dialog.findViewById(ViewIds.message)).setText(context.getResources().getString(message) + '\n');
		// A null listener makes a button only close the dialog.
		dialog.setButton(context, ViewIds.dialogButtonA, buttonA, onClickListenerA);
		dialog.setButton(context, ViewIds.dialogButtonB, buttonB, onClickListenerB);
		MessageDialog.showIfAlive(context, dialog);
		return dialog;
	}

	public DoubleButtonDialog(Context context) {
		// Uses MessageDialog's shared default background, unlike the text input and progress
		// dialogs, which pass message_box.
		super(context, LayoutIds.double_button_dialog,
				MessageDialog.defaultBackground);
	}
}
