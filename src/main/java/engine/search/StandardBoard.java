package engine.search;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

/**
 * Board with 10 columns and 8 rows.
 */
public class StandardBoard extends BaseBoard {

    /**
     * Allocates the grid of 8 rows by 10 columns.
     */
    @Override
    public void allocateBoard(int boardSize) {
        // The grid is indexed squares[row][column], so rows = 8 is the first dimension and columns
        // = 10 the second.
        columns = 10;
        rows = 8;
        squares = new Piece[rows][columns];
    }

    /**
     * Places the pieces on the dark squares of the first and last three rows.
     */
    @Override
    public void setupPieces() {
        // 15 matches the dark squares in three rows of ten columns: 3 rows x 5 squares.
        blackKings = 15;
        whiteKings = 15;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // Dark squares are those where x + y is odd, e.g. (1,0) and (0,1); light squares
                // get a White, false-flagged piece with no state.
                if (((x + y) % 2) == 1) {
                    PieceState state = null;
                    Piece init = new Piece(new Position(x, y),
                            Colour.Black, true);
                    squares[y][x] = init;
                    // Rows 0-2 and 5-7 get opposing colours; the flipped
                    // flag swaps them. The middle rows stay empty.
                    if (y == 0 || y == 1 || y == 2) {
                        state = new PieceState((flipped ? Color.BLACK
                                : Color.WHITE));
                    } else if (y == 5 || y == 6 || y == 7) {
                        state = new PieceState((flipped ? Color.WHITE
                                : Color.BLACK));
                    } else {
                        // Rows 3 and 4 keep the piece with a null state, so their dark squares
                        // start empty.
                        continue;
                    }
                    try {
                        init.setState(state);
                    } catch (Exception e) {
                    }
                } else {
                    Piece init = new Piece(
                            new Position(x, y),
                            Colour.White, false);
                    squares[y][x] = init;
                }
            }
        }
        // Runs only after every square of the grid holds a piece.
        finishSetup();
    }

    public StandardBoard() {
        super();
    }

    /**
     * Constructor setting the user interface type.
     */
    public StandardBoard(String uiType) {
        super(uiType, 10);
    }
}
