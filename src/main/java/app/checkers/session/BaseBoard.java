package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;

/**
 * A board built by its setup hook: by default the 8x8 start position, men on the dark squares
 * ((row + column) odd) of the first and last three rows.
 */
public class BaseBoard extends Board {

    public BaseBoard() {
        this((byte) 8, true);
    }

    public BaseBoard(boolean flip) {
        this((byte) 8, flip);
    }

    public BaseBoard(byte size) {
        this(size, true);
    }

    public BaseBoard(byte size, boolean flip) {
        this.size = size;
        this.flipped = flip;
        allocateBoard(size);
        setupPieces();
    }

    /**
     * Reads a position written by toFen onto the squares the setup hook lays out; one of another
     * board's size is refused.
     */
    public BaseBoard(String notation, int size) {
        this((byte) size, true);
        if (notation.length() != rows * columns) {
            throw new IllegalArgumentException("not a position of this board: " + notation);
        }
        int i = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                char c = notation.charAt(i++);
                squares[y][x].state = c == '_' ? null : new PieceState(Color.fromChar(c), Character.isUpperCase(c));
            }
        }
        finishSetup();
    }

    public void allocateBoard(int boardSize) {
        rows = columns = boardSize;
        squares = new Piece[rows][columns];
    }

    /**
     * Fills every square and ends with finishSetup.
     */
    public void setupPieces() {
        int menRows = size / 2 - 1;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                Piece piece = new Piece(new Position(col, row), (row + col) % 2 == 1 ? Colour.Black : Colour.White, (row + col) % 2 == 1);
                squares[row][col] = piece;
                if (piece.active && row < menRows) {
                    piece.state = new PieceState(flipped ? Color.BLACK : Color.WHITE);
                } else if (piece.active && row >= size - menRows) {
                    piece.state = new PieceState(flipped ? Color.WHITE : Color.BLACK);
                }
            }
        }
        finishSetup();
    }

    /**
     * Lists the playable squares and counts the pieces once the grid is filled.
     */
    public void finishSetup() {
        pieces.clear();
        for (Piece[] row : squares) {
            for (Piece piece : row) {
                if (piece.active) pieces.add(piece);
            }
        }
        countPieces();
    }
}
