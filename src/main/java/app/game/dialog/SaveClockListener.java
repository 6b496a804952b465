package app.game.dialog;

import android.view.View;
import android.widget.TextView;
import app.core.game.SettingsStore;
import app.util.DialogCallback;
import app.util.IntParser;

public final class SaveClockListener implements View.OnClickListener {

	public final TextView hoursView, minutesView;

	public final SettingsStore settings;

	public final GameClockDialog dialog;
	public final DialogCallback callback;

	public SaveClockListener(TextView hours, TextView minutes, SettingsStore preferences,
			                 GameClockDialog dialog, DialogCallback dialogCallback) {
		this.hoursView = hours;
		this.minutesView = minutes;
		this.settings = preferences;
		this.dialog = dialog;
		this.callback = dialogCallback;
	}

	@Override public void onClick(View view) {
		// The numbers come from the content description, since the shown text carries display
		// marks.
		GameClockDialog.hours = IntParser.parse(hoursView.getContentDescription().toString(), 0);
		// Packed as hours * 1000 + minutes, e.g. 1 hour 5 minutes is stored as 1005.
		GameClockDialog.minutes = IntParser.parse(minutesView.getContentDescription().toString(), 0);
		// both values are packed into a single int
		settings.preferences.edit().putInt("KEY_GAME_CLOCK_LAST_VALUE", GameClockDialog.hours * 1000 + GameClockDialog.minutes).commit();
		// The dialog is cancelled before the optional callback runs.
		dialog.cancel();
		if (callback!=null) {
			callback.onResult(dialog);
		}
	}
}
