/*
 * Fills a 10-by-10 board: each square whose row plus column is odd gets a playable Piece, and each
 * other square a non-playable one. Men of one colour go on rows 0 to 3 and the other colour on
 * rows 6 to 9, swapped when flipped is set. START_POSITION keeps the FEN of a default board.
 */
package checkers.variant;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

public class CheckersBoard extends BaseBoard {
	public static final String START_POSITION = new CheckersBoard().toFen();

	@Override
	public void setupPieces() {

		whiteMen = 20;
		blackMen = 20;

		for (int row = 0; row < size; row++) {
			for (int col = 0; col < size; col++)
				if ((row + col) % 2 == 1) {
					Piece piece = new Piece(new Position(col, row), Colour.Black, true);
					squares[row][col] = piece;

					// Four rows of five playable squares give the 20 men counted above, and rows 4
					// and 5 stay empty.
					if (row == 0 || row == 1 || row == 2 || row == 3) {
						PieceState state = new PieceState(flipped ? Color.BLACK : Color.WHITE);
						try {
							piece.setState(state);
						} catch (Exception e) {}
					} else if (row == 6 || row == 7 || row == 8 || row == 9) {
						PieceState state = new PieceState(flipped ? Color.WHITE : Color.BLACK);
						try {
							piece.setState(state);
						} catch (Exception e) {}
					}
				} else { // squares where no pieces are placed
					Piece piece = new Piece(new Position(col, row), Colour.White, false);
					squares[row][col] = piece;
				}
		}
		finishSetup();
	}

	public CheckersBoard() { super((byte) 10); }

	public CheckersBoard(String boardStr) { super(boardStr, 10); }

	public CheckersBoard(boolean flip) { super((byte) 10, flip); }
}
