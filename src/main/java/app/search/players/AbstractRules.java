package app.search.players;

import app.checkers.session.Board;

/**
 * The rules of the international family: men capture backwards too, kings move and capture
 * along the whole diagonal.
 */
public abstract class AbstractRules extends MoveGeneratorBase {

    public AbstractRules(Board board) throws Exception {
        super(board);
    }
}
