package app.game.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.dialog.MessageDialog;
import app.core.ViewIds;
import app.util.TextInputCallback;

public class TextInputDialog extends MessageDialog {
	public TextInputDialog(Context context) {
		super(context, LayoutIds.text_input_dialog, DrawableIds.message_box);
	}

	/**
	 * Shows text input dialog, with custom buttons logic
	 *
	 * @param context  context
	 * @param title    title string id
	 * @param okText   OK button string id
	 * @param cancelText cancel string id
	 * @param okCallback      listener for OK button
	 * @param cancelCallback  listener for cancel button
	 */
	public static void showTextInput(Context context, int title, int okText, int cancelText, TextInputCallback okCallback,
			                         TextInputCallback cancelCallback) {
		TextInputDialog dialog = new TextInputDialog(context);
		((TextView) dialog.findViewById(ViewIds.header)).setText(title);
		// Each button gets its own callback. Passing null for either makes that button only close
		// the dialog, without reporting text.
		dialog.setupButton(ViewIds.dialogButtonA, okText, okCallback);
		dialog.setupButton(ViewIds.dialogButtonB, cancelText, cancelCallback);
		dialog.show();
	}

	public void setupButton(int buttonId, int text, TextInputCallback callback) {
		Button button = (Button) findViewById(buttonId);
		button.setText(text);
		// Both listener kinds close this dialog. Only the text listener reads the input, and it
		// reads it before closing.
		button.setOnClickListener(
			callback==null ? new DismissClickListener(this, true, this)
				: new TextInputClickListener(this, this, callback)
		);
	}
}
