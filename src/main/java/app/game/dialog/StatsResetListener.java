/*
 * Asks for confirmation and, on yes, wipes the game's statistics and closes the popup it was
 * opened from.
 */
package app.game.dialog;

import android.view.View;
import app.core.StringIds;
import app.dialog.PopupDialog;
import app.ui.games.GameFragment;

public final class StatsResetListener implements View.OnClickListener {

	public final PopupDialog dialog;
	public final GameFragment game;

	public StatsResetListener(PopupDialog dialog, GameFragment gameFragment) {
		this.dialog = dialog;
		this.game = gameFragment;
	}

	@Override public void onClick(View view) {
		ConfirmDialog.showConfirm(dialog.getContext(), StringIds.term_button_stats_reset, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				game.setStatsEnabled(false);
				game.getResults().clear();
				game.history.clear();
				// Saving comes after the results and history are cleared, so it sees the emptied
				// state.
				game.saveResults();
				game.getScores().clear();
				game.setLastResult(null);
				game.refreshStats();
				dialog.dismiss();
			}
		});
	}
}
