/*
 * Dialog callback that asks the activity's board view to lay out again and turns off the top ad
 * when one is shown. Any exception is printed and swallowed.
 */
package app.board.skin;

import app.util.DialogCallback;
import elmelio.checkers.pool.ImperialAppActivity;

public class ActivityRefreshListener implements DialogCallback {
	public final ImperialAppActivity activity;

	public ActivityRefreshListener(ImperialAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object sender) {
		try {
			activity.boardView.requestLayout();
			if (activity.hasTopAd()) {
				activity.disableTopAd();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
