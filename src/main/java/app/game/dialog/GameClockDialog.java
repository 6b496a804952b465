/*
 * Dialog for choosing minutes per game and seconds per move. Each value sits on a TextView whose
 * content description holds the bare number, while its text shows it framed, such as | 12' | or |
 * 5'' |. The static step methods move a value one notch along a fixed ladder for the Increase and
 * Decrease listeners, and SaveClockListener later reads the content descriptions back into the
 * static fields.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import app.dialog.DialogWindowHelper;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.util.IntParser;

/**
 * Game clock dialog
 */
public class GameClockDialog extends Dialog {
	/**
	 * Last saved clock values, written by SaveClockListener.
	 */
	public static int gameMinutes;
	public static int moveSeconds;

	public static void decreaseLong(TextView minutesView) {
		// The minutes ladder is 0, 3, 5, 12, 20, 40, 60. A value that is not on it, such as 7,
		// falls through the switch unchanged, and 0 has no case, so decreasing 0 leaves 0.
		int mi = IntParser.parse(minutesView.getContentDescription().toString(), 0);
		switch (mi) {
			case 3:
				mi = 0;
				break;
			case 5:
				mi = 3;
				break;
			case 12:
				mi = 5;
				break;
			case 20:
				mi = 12;
				break;
			case 40:
				mi = 20;
				break;
			case 60:
				mi = 40;
				break;
		}
		minutesView.setContentDescription(Integer.toString(mi));
		minutesView.setText("| " + Integer.toString(mi) + "' |");
	}

	/**
	 * Mirror of decreaseLong: for example, 40 becomes 60, and 60 stays 60.
	 */
	public static void increaseLong(TextView minutesView) {
		int mi = IntParser.parse(minutesView.getContentDescription().toString(), 0);
		switch (mi) {
			case 0:
				mi = 3;
				break;
			case 3:
				mi = 5;
				break;
			case 5:
				mi = 12;
				break;
			case 12:
				mi = 20;
				break;
			case 20:
				mi = 40;
				break;
			case 40:
				mi = 60;
				break;
		}
		minutesView.setContentDescription(Integer.toString(mi));
		minutesView.setText("| " + Integer.toString(mi) + "' |");
	}

	/**
	 * The seconds ladder is 0, 3, 5, 10; for example, 10 steps down to 5.
	 */
	public static void decreaseShort(TextView secondsView) {
		int sec = IntParser.parse(secondsView.getContentDescription().toString(), 0);
		switch (sec) {
			case 3:
				sec = 0;
				break;
			case 5:
				sec = 3;
				break;
			case 10:
				sec = 5;
				break;
		}
		secondsView.setContentDescription(Integer.toString(sec));
		secondsView.setText("| " + Integer.toString(sec) + "'' |");
	}

	public static void increaseShort(TextView secondsView) {
		int sec = IntParser.parse(secondsView.getContentDescription().toString(), 0);
		switch (sec) {
			case 0:
				sec = 3;
				break;
			case 3:
				sec = 5;
				break;
			case 5:
				sec = 10;
				break;
		}
		secondsView.setContentDescription(Integer.toString(sec));
		secondsView.setText("| " + Integer.toString(sec) + "'' |");
	}

	public GameClockDialog(Context context) {
		super(context);
		final int layout = LayoutIds.game_clock_dialog;
		final int background = DrawableIds.bkg_control_box;
		// The feature request must come before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		getWindow().setBackgroundDrawableResource(background);
		setCancelable(true);
	}

	@Override
	public void show() {
		// The window is added while non-focusable, so showing it does not take focus; the flag is
		// cleared afterwards so the dialog accepts input.
		if (DialogWindowHelper.immersive) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			DialogWindowHelper.applyImmersive(getWindow());
			super.show();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			super.show();
		}
	}
}
