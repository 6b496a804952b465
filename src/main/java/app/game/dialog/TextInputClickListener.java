/*
 * OK handler for a text input dialog: passes the text of the dialog's message EditText to the
 * callback, then dismisses the dialog.
 */
package app.game.dialog;

import android.view.View;
import android.widget.EditText;
import app.dialog.MessageDialog;
import app.core.ViewIds;
import app.util.TextInputCallback;

public class TextInputClickListener implements View.OnClickListener {
	public final TextInputCallback textCallback;
	public final MessageDialog dialog;

	public TextInputClickListener(TextInputDialog dialog, MessageDialog dialog1,
			                      TextInputCallback textCallback) {
		this.dialog = dialog1;
		this.textCallback = textCallback;
	}

	@Override public void onClick(View view) {
		// The view with the message id must be an EditText in this dialog's layout, or the cast
		// throws ClassCastException.
		String text = ((EditText) dialog.findViewById(ViewIds.message)).getText().toString();
		textCallback.onText(text);
		dialog.dismiss();
	}
}
