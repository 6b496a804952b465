package checkers.variant;

import app.checkers.session.Board;

/**
 * Rules whose men and kings are built from per-direction moves and captures.
 */
public abstract class MoveGeneratorBase extends app.search.players.MoveGeneratorBase {

    public MoveGeneratorBase(Board board) throws Exception {
        super(board);
    }
}
