/*
 * Click listener that opens a new rules dialog for the stored context, starting at the current
 * game type.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;

public final class RulesOpenListener implements View.OnClickListener {
	public final Context context;

	public RulesOpenListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		RulesDialog.showRulesDialog(this.context);
	}
}
