/*
 * Dialog callback that restarts the activity's game whenever any dialog reports a result, whatever
 * the sender.
 */
package app.board.skin;

import app.util.DialogCallback;
import elmelio.checkers.pool.ImperialAppActivity;

public class ActivityUpdateListener implements DialogCallback {
	public final ImperialAppActivity activity;

	public ActivityUpdateListener(ImperialAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object sender) {
		activity.resetGame();
	}

}
