/*
 * Steps the seconds value stored on the held TextView one notch down; the clicked view itself is
 * ignored.
 */
package app.game.dialog;

import android.view.View;
import android.widget.TextView;

public final class DecreaseShortListener implements View.OnClickListener {
	public final TextView view;

	public DecreaseShortListener(TextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		GameClockDialog.decreaseShort(this.view);
	}
}
