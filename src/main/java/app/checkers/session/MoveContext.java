package app.checkers.session;

import app.checkers.core.Position;

/**
 * The capture a chain continues from: the piece may not turn straight back over the square it
 * has just jumped.
 */
public class MoveContext {
    public Move move;

    public MoveContext(Move move) {
        this.move = move;
    }

    public boolean blocksDirection(int dx, int dy) {
        Position from = move.from;
        Position to = move.to;
        return Integer.signum(from.x - to.x) == dx && Integer.signum(from.y - to.y) == dy;
    }
}
