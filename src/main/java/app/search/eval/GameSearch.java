/*
 * A session that uses a GameResultEvaluator over the same board as its move generator and sets the
 * shared Position.boardSize to 8. startAs passes the color, whether it is black, and 0L to
 * startGame.
 */
package app.search.eval;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.PlayerState;
import checkers.variant.CheckersSession;

public class GameSearch extends CheckersSession {
	public GameSearch(BaseBoard checkersPosition, PlayerState first, PlayerState second) throws Exception {
		super(checkersPosition, first, second);
		super.generator = new GameResultEvaluator(checkersPosition);
		Position.boardSize = 8;
	}


	@Override
	public void startAs(Color color) {
		startGame(color, color == Color.BLACK, 0L);
	}
}
