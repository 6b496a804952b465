/*
 * Shows a text dialog with an optional title, a description and an OK button that closes it.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.ViewIds;

/**
 * Game description dialog
 */
public class GameDescriptionDialog extends Dialog {
	public static void showDescription(Context context, CharSequence title, CharSequence description) {
		final Dialog dialog = new GameDescriptionDialog(context);
		// With a null title, the title view keeps the text its layout gives it.
		if (title != null) {
			((TextView) dialog.findViewById(ViewIds.title)).setText(title);
		}
		((TextView) dialog.findViewById(ViewIds.description)).setText(description);
		((Button) dialog.findViewById(ViewIds.dialogButtonOK)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				}
		);
		dialog.show();
	}

	public GameDescriptionDialog(Context context) {
		super(context);
		final int layout = LayoutIds.game_description_dialog;
		final int background = DrawableIds.bkg_control_box;
		// The title bar is removed before the content is set, since Android accepts window
		// features only before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		getWindow().setBackgroundDrawableResource(background);
	}
}
