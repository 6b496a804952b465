/*
 * Copies each slider move into a label and into the slider's content description, so screen
 * readers announce the same text; starting and stopping a touch need no action.
 */
package core.ui.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * Shows the level the slider points at; OkListener saves it.
 */
public class DifficultyListener implements SeekBar.OnSeekBarChangeListener {
	public final GameFragment settings;
	public final TextView label;
	public final SeekBar seekBar;

	public DifficultyListener(GameFragment settings, TextView label, SeekBar seekBar) {
		this.settings = settings;
		this.label = label;
		this.seekBar = seekBar;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress starts at zero, so the shown level is one higher: progress 4 reads as the
		// lowercased level word followed by 5.
		String text = settings.getText(R.string.term_stats_level).toLowerCase() + " " + (progress + 1);
		label.setText(text);
		seekBar.setContentDescription(text);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
