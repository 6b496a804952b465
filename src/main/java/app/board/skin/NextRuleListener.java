/*
 * Click listener that moves a GameChoiceDialog to the game type RuleChecker gives as next, then
 * refills its name, icon and level.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;

public final class NextRuleListener implements View.OnClickListener {
	public final GameChoiceDialog dialog;
	public final Context context;

	public NextRuleListener(GameChoiceDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		GameChoiceDialog.showNextGameType(this.dialog, this.context);
	}

}
