package core.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.checkers.core.Color;
import app.core.ViewIds;
import app.dialog.game.ColorChoiceCallback;
import app.game.dialog.DoubleButtonDialog;
import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * Starts a game on a given position: asks which side the player takes, when chooseSide, and
 * hands the colour on; else the player keeps his colour. A title or message given replaces the
 * question's own.
 */
public class GameStarter {
	public static void start(Activity activity, GameFragment settings, boolean chooseSide, final ColorChoiceCallback callback,
			String title, String message) {
		if (!chooseSide) {
			callback.onColorChosen(settings.isMyColorWhite() ? Color.WHITE : Color.BLACK);
			return;
		}
		DoubleButtonDialog dialog = DoubleButtonDialog.showDoubleButton(activity, R.string.term_button_new_game,
				R.string.term_message_choose_side, settings.newGameWhiteText, settings.newGameBlackText, choose(callback, Color.WHITE),
				choose(callback, Color.BLACK));
		if (title != null) ((TextView) dialog.findViewById(ViewIds.header)).setText(title);
		if (message != null) ((TextView) dialog.findViewById(ViewIds.message)).setText(message);
	}

	private static View.OnClickListener choose(final ColorChoiceCallback callback, final Color color) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onColorChosen(color);
			}
		};
	}
}
