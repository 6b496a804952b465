/*
 * Steps the minutes value stored on the held TextView one notch up; the clicked view itself is
 * ignored.
 */
package app.game.dialog;

import android.view.View;
import android.widget.TextView;

public final class IncreaseLongListener implements View.OnClickListener {
	public final TextView view;

	public IncreaseLongListener(TextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		GameClockDialog.increaseLong(this.view);
	}
}
