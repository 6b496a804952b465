package app.checkers.session;

import app.checkers.core.Colour;
import app.checkers.core.Position;

/**
 * A square of the board and the piece on it, if any (state is null on an empty square). The
 * methods that take the board keep its piece counters in step.
 */
public class Piece {
    public Position position;
    public Colour color;
    public boolean active;
    public PieceState state = null;

    public Piece(Position position, Colour color, boolean active) {
        this.position = position;
        this.color = color;
        this.active = active;
    }

    public void setState(PieceState state) throws Exception {
        if (state != null && !active) throw new Exception("Square " + position + " takes no piece");
        this.state = state;
    }

    public void promote() {
        state.king = true;
    }

    public void demote() {
        state.king = false;
    }

    public void crown(Board board) {
        board.count(state, -1);
        promote();
        board.count(state, 1);
    }

    public void uncrown(Board board) {
        board.count(state, -1);
        demote();
        board.count(state, 1);
    }

    public void capture(Board board) {
        board.count(state, -1);
        state = null;
    }

    public void restore(PieceState captured, Board board) throws Exception {
        setState(captured);
        board.count(captured, 1);
    }
}
