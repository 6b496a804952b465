package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.checkers.session.BookNode;
import velreza.game.GameHistory;

/**
 * The openings the app holds: every line of the opening book, one a row, move by move.
 */
public class BoardGameDebutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (String line : lines(GameHistory.instance.openingBook, "", new ArrayList<String>())) {
			TextView row = new TextView(this);
			row.setText(line);
			list.addView(row);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}

	/**
	 * The lines from the node down to each leaf, their moves separated by spaces.
	 */
	public static List<String> lines(BookNode node, String prefix, List<String> result) {
		String line = node.move == null ? prefix : (prefix.isEmpty() ? "" : prefix + " ") + node.move;
		if (node.children.isEmpty()) {
			if (!line.isEmpty()) result.add(line);
		} else {
			for (BookNode child : node.children) lines(child, line, result);
		}
		return result;
	}
}
