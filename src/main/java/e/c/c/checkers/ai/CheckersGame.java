/*
 * Game controller that installs a CheckersRules generator over the given board once the base
 * constructor has run; startAs starts the game with the chosen colour, a flag that is true only
 * for BLACK, and 0L.
 */
package e.c.c.checkers.ai;

import app.checkers.core.Color;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class CheckersGame extends GameController {

    public CheckersGame(
        final BaseBoard  gameState,
        final PlayerState   player1,
        final PlayerState   player2
    ) throws Exception {
        super( gameState, player1, player2 );
        
        this.generator = new CheckersRules( gameState );
    }

    @Override
    public void startAs( Color color ) {
        this.startGame( color, color == Color.BLACK, 0L );
    }
}
