package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;

/**
 * One step of a turn: a simple move or a single capture.
 */
public class Move {
    public Position from;
    public Position to;
    public MoveType type;

    /** the side that moves */
    public Color color;
    /** the moving piece is a king */
    public boolean upper;
    /** a man reaches the last row and is crowned */
    public boolean promotes = false;

    /** the square of the captured piece, and that piece */
    public Position captured = null;
    public PieceState capturedState = null;

    public Move(Position from, Position to, MoveType type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public Move(Board board, Position from, Position to, MoveType type) {
        this(board, from, to, type, null);
    }

    /**
     * Reads the mover and the captured piece from the board, before the move is played.
     */
    public Move(Board board, Position from, Position to, MoveType type, Position captured) {
        this(from, to, type);
        PieceState mover = board.squareAt(from).state;
        color = mover.color;
        upper = mover.king;
        int lastRow = board.side(color).direction > 0 ? board.rows - 1 : 0;
        promotes = !mover.king && to.y == lastRow;
        this.captured = captured;
        if (captured != null) capturedState = board.squareAt(captured).state;
    }

    public boolean matches(Move other) {
        return other != null && from.matches(other.from) && to.matches(other.to);
    }

    /**
     * The form GameRecord.parse reads: the mover's colour letter (upper case for a king), then
     * "from-to" for a simple move, "from:to" or "from:Xcaptured:to" for a capture, X being the
     * captured piece's letter.
     */
    public String notation() {
        char mover = upper ? Character.toUpperCase(color.toChar()) : color.toChar();
        if (type == MoveType.SimpleMove) return mover + from.toString() + "-" + to;
        if (capturedState == null) return mover + from.toString() + ":" + to;
        return mover + from.toString() + ":" + capturedState.toChar() + captured + ":" + to;
    }

    @Override
    public String toString() {
        return from + (type == MoveType.BeatMove ? ":" : "-") + to;
    }
}
