/*
 * Moves the rules dialog to the next variant index and wraps to 0 past the last. If
 * GAME_TYPE_COUNT were 5, index 4 would go to 0.
 */
package app.board.skin;

import android.view.View;

import common.game.rules.core.config.variant.RuleChecker;

public class NextRulesListener implements View.OnClickListener {
	public final RulesDialog rulesDialog;

	public NextRulesListener(RulesDialog rulesDialog) {
		this.rulesDialog = rulesDialog;
	}

	@Override
	public void onClick(View v) {
		int nextGameType = (this.rulesDialog.gameType + 1) % RuleChecker.GAME_TYPE_COUNT;
		this.rulesDialog.populateRules(nextGameType);
	}

}
