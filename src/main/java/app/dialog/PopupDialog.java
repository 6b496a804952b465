/*
 * Builds a sliding dialog that lists the stored games as scrollable previews; tapping one closes
 * the dialog and hands that game to a listener. The constructor sets the slide animation style on
 * the window. Then show builds one vertical item per game from the replayer's header view and
 * board view.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.games.ui.GamePreview;
import app.ui.games.GameFragment;
import core.ui.settings.GameLoadListener;
import elmelio.checkers.pool.R;
import elmelio.ui.games.SavedBoardGame;

/**
 * A dialog that slides in and out.
 */
public class PopupDialog extends Dialog {
	public static final int DialogSlideAnimation = R.style.DialogSlideAnimation;

	public PopupDialog(Context context) {
		super(context);
		getWindow().getAttributes().windowAnimations = DialogSlideAnimation;
	}

	/**
	 * Lists the stored games, each as its preview; the one tapped is handed to the listener.
	 */
	public static void show(Context owner, Activity activity, GameFragment settings, final GameLoadListener listener) {
		// Final so the click listeners can dismiss it; the dialog is made on the owner context,
		// while its views are built on the activity.
		final PopupDialog dialog = new PopupDialog(owner);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		// With no stored games the list stays empty, and the dialog still shows with nothing in
		// it.
		for (final SavedBoardGame game : settings.getStoredGames()) {
			GamePreview preview = settings.createReplayer(game);
			LinearLayout item = new LinearLayout(activity);
			item.setOrientation(LinearLayout.VERTICAL);
			item.addView(preview.createHeaderView(activity));
			item.addView(preview.createBoardView(activity, false));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					listener.onGameLoaded(game);
				}
			});
			list.addView(item);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);
		dialog.setContentView(scroll);
		dialog.show();
	}
}
