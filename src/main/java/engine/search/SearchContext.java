package engine.search;

import app.checkers.session.BaseBoard;
import app.checkers.session.PlayerState;
import app.search.players.LookaheadPlayer;

/**
 * Game between two players on a given board, judged by a {@link DrawChecker}.
 */
public class SearchContext extends LookaheadPlayer {
    /**
     * Constructor for head to head game.
     */
    public SearchContext(BaseBoard board, PlayerState player1,
                         PlayerState player2) throws Exception {
        super(board, player1, player2);
        // Replaces the rules set by the superclass with a DrawChecker on the same board.
        generator = new DrawChecker(board);
    }

}
