/*
 * Save handler for the game clock dialog. It reads both values from the views' content
 * descriptions and stores them in GameClockDialog's static fields and in the fragment's
 * preferences. It then closes the dialog and notifies the optional callback.
 */
package app.game.dialog;

import android.view.View;
import android.widget.TextView;
import app.ui.games.GameFragment;
import app.util.DialogCallback;
import app.util.IntParser;

public final class SaveClockListener implements View.OnClickListener {

	public final TextView minutesView, secondsView;

	public final GameFragment settings;

	public final GameClockDialog dialog;
	public final DialogCallback callback;

	public SaveClockListener(TextView minutes, TextView seconds, GameFragment preferences,
			                 GameClockDialog dialog, DialogCallback dialogCallback) {
		this.minutesView = minutes;
		this.secondsView = seconds;
		this.settings = preferences;
		this.dialog = dialog;
		this.callback = dialogCallback;
	}

	@Override public void onClick(View view) {
		GameClockDialog.gameMinutes = IntParser.parse(minutesView.getContentDescription().toString(), 0);
		// Packed as minutes per game * 1000 + seconds per move, e.g. 12 minutes and 5 seconds is stored as 12005.
		GameClockDialog.moveSeconds = IntParser.parse(secondsView.getContentDescription().toString(), 0);
		// both values are packed into a single int
		settings.prefs.edit().putInt("KEY_GAME_CLOCK_LAST_VALUE", GameClockDialog.gameMinutes * 1000 + GameClockDialog.moveSeconds).commit();
		// cancel also runs any cancel listener set on the dialog before it dismisses, and all of
		// this happens before the callback.
		dialog.cancel();
		// With a null callback, nothing is notified after saving.
		if (callback!=null) {
			callback.onResult(dialog);
		}
	}
}
