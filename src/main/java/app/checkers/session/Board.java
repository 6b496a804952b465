package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * The position: a grid of squares indexed squares[row][column] (squares[y][x]), the playable
 * squares, piece counters and the draw counters the rules and the controller share.
 */
public class Board {
    public int size;
    public int rows;
    public int columns;

    /**
     * True puts Black on the first rows (row 0 upwards), so White moves towards row 0.
     */
    public boolean flipped = true;

    public Piece[][] squares;
    public List<Piece> pieces = new ArrayList<Piece>();

    public int whiteMen = 0;
    public int blackMen = 0;
    public int whiteKings = 0;
    public int blackKings = 0;

    /** times the current position occurred, as the rules last counted */
    public int repeats = 0;
    /** set when a draw countdown starts, cleared once the player was told */
    public boolean pendingDraw = false;
    /** plies left before the running draw countdown ends the game; -1 when none runs */
    public int plyCount = -1;
    /** plies played since the start */
    public int depth = 0;
    public MoveLimit drawRule = MoveLimit.None;

    /**
     * The direction (+1 or -1 along the rows) in which a side's men move.
     */
    public static class Side {
        public final int direction;

        Side(int direction) {
            this.direction = direction;
        }
    }

    private final Side up = new Side(-1);
    private final Side down = new Side(1);

    public Side side(Color color) {
        return (color == Color.WHITE) == flipped ? up : down;
    }

    public Piece squareAt(Position position) {
        return squares[position.y][position.x];
    }

    public boolean isOnBoard(Position position) {
        return position.x >= 0 && position.y >= 0 && position.y < rows && position.x < columns;
    }

    /**
     * Row by row: '_' for an empty square, 'w'/'b' for men and 'W'/'B' for kings.
     */
    public String toFen() {
        StringBuilder result = new StringBuilder();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                PieceState state = squares[y][x].state;
                result.append(state == null ? '_' : state.toChar());
            }
        }
        return result.toString();
    }

    /**
     * The 32 dark squares of an 8x8 board in the order b8, d8, f8, h8, a7 ... g1: 1 white man,
     * 2 black man, 9 white king, 10 black king, 0 empty.
     */
    public byte[] squares() {
        byte[] codes = new byte[32];
        int i = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = (y + 1) % 2; x < 8; x += 2) {
                PieceState state = squares[y][x].state;
                if (state != null) {
                    codes[i] = (byte) ((state.color == Color.WHITE ? 1 : 2) + (state.king ? 8 : 0));
                }
                i++;
            }
        }
        return codes;
    }

    /**
     * Recounts the men and kings of both sides from the grid.
     */
    public void countPieces() {
        whiteMen = blackMen = whiteKings = blackKings = 0;
        for (Piece[] row : squares) {
            for (Piece piece : row) {
                if (piece != null && piece.state != null) count(piece.state, 1);
            }
        }
    }

    void count(PieceState state, int delta) {
        if (state.color == Color.WHITE) {
            if (state.king) whiteKings += delta;
            else whiteMen += delta;
        } else {
            if (state.king) blackKings += delta;
            else blackMen += delta;
        }
    }
}
