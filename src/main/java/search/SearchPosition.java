/*
 * Sets up a game controller whose move generator is replaced, once the base constructor has run,
 * by GameRules over the same board.
 */
package search;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class SearchPosition extends GameController {

    public SearchPosition(BaseBoard state,
                          PlayerState p0,
                          PlayerState p1) throws Exception {
        super(state, p0, p1);
        generator = new GameRules(state);
    }

}
