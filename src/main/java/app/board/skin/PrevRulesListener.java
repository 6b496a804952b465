/*
 * Steps the rules dialog back one variant index. Adding GAME_TYPE_COUNT before subtracting 1 keeps
 * the remainder non-negative, so index 0 wraps to the last index rather than to -1.
 */
package app.board.skin;

import android.view.View;

import common.game.rules.core.config.variant.RuleChecker;

public class PrevRulesListener implements View.OnClickListener {
	public final RulesDialog rulesDialog;

	public PrevRulesListener(RulesDialog rulesDialog) {
		this.rulesDialog = rulesDialog;
	}

	@Override
	public void onClick(View v) {
		int previousGameType = (this.rulesDialog.gameType + RuleChecker.GAME_TYPE_COUNT - 1) % RuleChecker.GAME_TYPE_COUNT;
		this.rulesDialog.populateRules(previousGameType);
	}

}
