/*
 * Builds the opening layout of an 8-by-8 checkers board. setupPieces puts a Piece on every square,
 * Black where row plus column is odd and White where it is even. It then gives rows 0, 1, 6 and 7
 * a PieceState whose colour depends on flipped, and leaves rows 2 to 5 without one. finishSetup
 * runs only after every square is filled.
 */
package checkers.search;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

public class StartingBoard extends BaseBoard {
    /**
     * A board created by name always has size 8.
     */
    public StartingBoard(String name) {
        super(name, 8);
    }

    public StartingBoard(boolean flip) {
        super(flip);
    }

    @Override
    public void setupPieces() {
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                Piece piece = null;
                // For example, row 0, column 1 sums to 1, which is odd, so that square gets a
                // Black piece; row 0, column 0 gets a White one.
                if (1 == (row + col) % 2) {
                    piece = new Piece(new Position(col, row), Colour.Black, true);
                    squares[row][col] = piece;
                } else {
                    piece = new Piece(new Position(col, row), Colour.White, true);
                    squares[row][col] = piece;
                }

                PieceState state = null;

                // Only rows 0, 1, 6 and 7 fall into a case, so pieces in the middle rows keep no
                // state.
                switch (row) {
                    case 7:
                    case 6:
                        // flipped swaps which colour the top two rows and the bottom two rows
                        // receive.
                        state = new PieceState(flipped ? Color.WHITE : Color.BLACK);
                        try {
                            piece.setState(state);
                        } catch (Exception ignored) {

                        }
                        break;
                    case 1:
                    case 0:
                        state = new PieceState(flipped ? Color.BLACK : Color.WHITE);
                        try {
                            piece.setState(state);
                        } catch (Exception ignored) {

                        }
                        break;
                }
            }
        }
        finishSetup();
    }
}
