/*
 * Saves the checkbox's state under the "TalkBackKey2" preference on every click.
 */
package core.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.ui.games.GameFragment;

/**
 * Turns the spoken moves and square labels on or off at once.
 */
public class TalkBackListener implements View.OnClickListener {
	public final CheckBox box;
	public final GameFragment settings;
	public final Activity activity;

	public TalkBackListener(CheckBox box, GameFragment settings, Activity activity) {
		this.box = box;
		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The box has toggled before onClick, so isChecked is the new choice; commit writes it
		// synchronously.
		settings.prefs.edit().putBoolean("TalkBackKey2", box.isChecked()).commit();
	}
}
