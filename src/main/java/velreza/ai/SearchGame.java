/*
 * Opens a session whose move generator is AiRules on the first board. After the base constructor
 * has run, it sets the static Position.boardSize to 10, which applies to every Position.
 */
package velreza.ai;

import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.PlayerState;
import checkers.variant.CheckersSession;

public class SearchGame extends CheckersSession {

	public SearchGame(BaseBoard first, PlayerState n1, PlayerState n2 ) throws Exception {
		super(first, n1, n2);
		this.generator = new AiRules(first);
		Position.boardSize = 10;
	}
}
