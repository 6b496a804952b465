/*
 * Game controller that uses a MoveSearch, built over the same board it was given, as its move
 * generator.
 */
package checkers.search;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class AiGame extends GameController {

    public AiGame (BaseBoard board, PlayerState white, PlayerState black) throws Exception {
        super(board, white, black);
        generator = new MoveSearch(board);
    }
}
