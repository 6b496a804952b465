/*
 * Copies the dialog's checkboxes into one preferences edit, adds the board size when supported,
 * and commits, then stores the level through the settings object. Closing the dialog and calling
 * the callback come last, so anything the callback reads already sees the saved values.
 */
package core.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.ui.games.GameFragment;
import app.util.DialogCallback;
import elmelio.checkers.pool.R;

/**
 * Saves what the settings dialog shows, closes it and lets the activity apply it.
 */
public class OkListener implements View.OnClickListener {
	public final GameFragment settings;
	public final SettingsDialog dialog;
	public final Activity activity;
	public final DialogCallback callback;

	public OkListener(GameFragment settings, SettingsDialog dialog, Activity activity, DialogCallback callback) {
		this.settings = settings;
		this.dialog = dialog;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// One editor gathers every write so that all of them land in the single commit below.
		SharedPreferences.Editor editor = settings.prefs.edit();
		save(editor, R.id.boxDarkCells, "DarkCellsKey");
		save(editor, R.id.immersiveModeBox, "ImmersiveModeKey");
		save(editor, R.id.numbersBox, "BoardNumbersKey");
		save(editor, R.id.boxShowBiggerFigures, "ShowBiggerFigures");
		save(editor, R.id.boxFlipHorizontally, "FlipBoardHorizontally");
		save(editor, R.id.boxFlipVertically, "FlipBoardVerticallyKey");
		save(editor, R.id.autoDiceBox, "AutoDiceKey");
		save(editor, R.id.longMovesBox, "LongMovesKey");
		save(editor, R.id.quickMovesBox, "QuickMovesKey");
		save(editor, R.id.boxTalkBack, "TalkBackKey2");
		save(editor, R.id.maxCapturingBox, "MaxCapturingKey");
		save(editor, R.id.doublingCubeBox, "DoublingCubeKey");
		save(editor, R.id.playSoundsBox, "PlaySoundsKey");
		save(editor, R.id.highlightCellsBox, "HighlightCellsKey");
		save(editor, R.id.highlightHome, "HighlightHome");
		save(editor, R.id.isSinglePlayerBox, "IsSinglePlayerKey");
		save(editor, R.id.showBoardFrameBox, "BoardFrameKey");
		save(editor, R.id.markLastMoveBox, "UseMarkLastMove");
		save(editor, R.id.showAttackedPiecesBox, "UseShowAttackedPiecesKey");
		save(editor, R.id.enableHintBox, "EnableHintKey");
		// The box means enabled while the key means disabled, so the value is inverted: a checked
		// box stores false.
		editor.putBoolean("DisableUndoMove", !((CheckBox) dialog.findViewById(R.id.enableUndoBox)).isChecked());
		// Without board size support, the stored size is left as it was.
		if (settings.boardSizeSupported) {
			editor.putInt("BoardSizeValue", ((SeekBar) dialog.findViewById(R.id.boardSizeSeekBar)).getProgress());
		}
		editor.commit();
		if (settings.difficultySupported) {
			// Slider progress counts from minLevel: with minLevel 1, progress 3 saves level 4.
			settings.setLevel(((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).getProgress() + settings.minLevel);
		}
		dialog.dismiss();
		// The callback receives the dismissed dialog as its argument.
		if (callback != null) callback.onResult(dialog);
	}

	/**
	 * Each id must name a CheckBox in the dialog; a missing view or a different view type makes
	 * the click throw.
	 */
	private void save(SharedPreferences.Editor editor, int boxId, String key) {
		editor.putBoolean(key, ((CheckBox) dialog.findViewById(boxId)).isChecked());
	}
}
