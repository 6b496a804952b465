/*
 * Keeps the parental password preference in step with the checkbox: the box's state after the
 * click decides whether the stored password is cleared or a new one is asked for.
 */
package core.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.game.dialog.TextInputDialog;
import app.ui.games.GameFragment;
import app.util.TextInputCallback;
import elmelio.checkers.pool.R;

/**
 * Checking the box asks for the parental password and keeps it; unchecking it drops it. A
 * password left empty leaves the box unchecked.
 */
public class ParentalControlListener implements View.OnClickListener {
	public final CheckBox box;
	public final Activity activity;
	public final GameFragment settings;
	public final SettingsDialog dialog;

	public ParentalControlListener(CheckBox box, Activity activity, GameFragment settings, SettingsDialog dialog) {
		this.box = box;
		this.activity = activity;
		this.settings = settings;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The CheckBox has already toggled itself when onClick runs, so isChecked gives the new
		// state; unchecked means the password is overwritten with "".
		if (!box.isChecked()) {
			settings.prefs.edit().putString("ParentalPassword", "").commit();
			return;
		}
		// The box stays off while the input is open; onText turns it back on only for non-empty
		// text, so an empty answer leaves it unchecked.
		box.setChecked(false);
		TextInputDialog.showTextInput(activity, R.string.term_settings_parental_control, R.string.term_button_ok,
				R.string.term_button_cancel, new TextInputCallback() {
					@Override
					public void onText(String text) {
						settings.prefs.edit().putString("ParentalPassword", text).commit();
						box.setChecked(!text.isEmpty());
					}
				}, null);
	}
}
