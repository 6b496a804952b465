/*
 * Builds a scrolling popup with one numbered line per stored game record, pairs each record by
 * index with the stored results, then shows it.
 */
package core.board.online.dialogs;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.checkers.session.GameRecord;
import app.dialog.PopupDialog;
import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * Lists the games this device kept: each one's result and its number of moves, newest last.
 */
public class GameHistoryLauncher {
	public static void show(Activity activity, GameFragment settings, boolean online) {
		PopupDialog dialog = new PopupDialog(activity);
		dialog.setTitle(R.string.term_menu_games_history);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		List<String> games = settings.getHistory();
		for (int i = 0; i < games.size(); i++) {
			TextView line = new TextView(activity);
			// A game past the end of the results list gets no result prefix.
			String result = i < settings.getResults().size() ? settings.getResults().get(i) + ", " : "";
			int moves;
			try {
				// A record that fails to parse counts as zero moves, and the rest of the list is
				// still shown.
				moves = GameRecord.parse(games.get(i)).size();
			} catch (Exception e) {
				moves = 0;
			}
			// Example: a third game that was won with 42 moves reads "3. won, 42".
			line.setText((i + 1) + ". " + result + moves);
			list.addView(line);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);
		dialog.setContentView(scroll);
		dialog.show();
	}
}
