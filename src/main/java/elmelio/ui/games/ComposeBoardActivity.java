/*
 * Builds the editor screen in code: a row of mode buttons, the view made by the GameFragment's
 * controller, and a row with Reset and Play. Play sends saveGame() through editor.listener into
 * play(), which checks the position, stores it in the fragment's preferences and finishes.
 * GameFragment.instance must be set before onCreate runs, since the controller is taken from it.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.checkers.session.BaseBoard;
import app.dialog.game.ComposeGameBase;
import app.ui.games.GameFragment;
import app.util.DialogCallback;
import elmelio.checkers.pool.R;

/**
 * The position editor's screen: the modes of a tap, the board, and Reset and Play. Play hands the
 * position to the game screen, which starts it when it comes back.
 */
public class ComposeBoardActivity extends Activity {
	public ComposeGameBase editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final GameFragment settings = GameFragment.instance;
		editor = settings.getController();
		// Replacing the listener routes Play back into this activity's play(); the cast throws if
		// saveGame() returns anything but a SavedBoardGame.
		editor.listener = new DialogCallback() {
			@Override
			public void onResult(Object game) {
				play(settings, (SavedBoardGame) game);
			}
		};

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout modes = new LinearLayout(this);
		addButton(modes, R.string.term_compose_move, mode(ComposeGameBase.Mode.Move));
		addButton(modes, R.string.term_compose_copy, mode(ComposeGameBase.Mode.Copy));
		addButton(modes, R.string.term_compose_remove, mode(ComposeGameBase.Mode.Remove));
		addButton(modes, R.string.term_compose_king, mode(ComposeGameBase.Mode.ChangeFigure));
		layout.addView(modes);
		layout.addView(editor.createView(this));
		LinearLayout actions = new LinearLayout(this);
		addButton(actions, R.string.term_compose_reset, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor.resetBoard(ComposeBoardActivity.this);
			}
		});
		addButton(actions, R.string.term_compose_play, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through editor.listener rather than calling play directly, so whatever
				// listener is set at click time receives the game.
				editor.listener.onResult(editor.saveGame());
			}
		});
		layout.addView(actions);
		setContentView(layout);
	}

	/**
	 * Hands the position on when both sides have a piece, and keeps it to reopen next time.
	 */
	public void play(GameFragment settings, SavedBoardGame game) {
		// BoardData is read into a BaseBoard only to count each side's men and kings.
		BaseBoard board = new BaseBoard(game.BoardData, 8);
		// If either side has no men and no kings the position is refused with a toast, and the
		// activity stays open so editing can go on.
		if (board.whiteMen + board.whiteKings == 0 || board.blackMen + board.blackKings == 0) {
			Toast.makeText(this, R.string.term_message_composition_side_missing, Toast.LENGTH_LONG).show();
			return;
		}
		// Two keys are written: ComposedGamePosition holds the whole SavedBoardGame line and
		// ComposedGameLastPosition the board string alone; commit writes both before finish closes
		// the screen.
		settings.prefs.edit().putString("ComposedGamePosition", game.toString())
				.putString("ComposedGameLastPosition", game.BoardData).commit();
		finish();
	}

	/**
	 * A mode button only sets editor.mode; what a tap on the board does in that mode is up to the
	 * editor.
	 */
	private View.OnClickListener mode(final ComposeGameBase.Mode mode) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor.mode = mode;
			}
		};
	}

	private void addButton(LinearLayout row, int text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		row.addView(button);
	}
}
