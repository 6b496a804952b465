/*
 * Sets up an 8x8 board in which every square gets a Piece object, rows 1-2 and 5-6 get occupants
 * of opposite colors (swapped when flipped), and collectPieces then gathers the active squares
 * into pieces for the move generator.
 */
package chess.engine;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

public class ChessBoard extends BaseBoard {
	
	public ChessBoard(String fen) {
		super(fen, 8);
	}
	
	public ChessBoard(boolean setUpPieces)
	{
		super(setUpPieces);		
	}

	/**
	 * Serializes a freshly set-up board, so this holds the notation of the starting position.
	 */
	public static final String startFen = new ChessBoard(true).toFen();
	
	public void collectPieces() {
		// Rebuilds the list in row-major order, top row first, so it has to run after squares
		// change.
		pieces.clear();
		for (int i = 0; i < size; i++) 
			for (int j = 0; j < size; j++) {
				Position p = new Position(j, i);
				Piece cell = squares[p.y][p.x];
				if (cell.active)
					pieces.add(cell);
			}
	}

	@Override
	public void setupPieces() {
		// Sixteen per side matches the two full rows of eight filled below.
		whiteMen = blackMen = 16;
		whiteKings = blackKings = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				Piece cell = null;
				if ((i + j) % 2 == 1)
					squares[i][j] = cell = new Piece(new Position(j, i), Colour.Black, true);
				else
					squares[i][j] = cell = new Piece(new Position(j, i), Colour.White, true);
				
				PieceState occupant = null;
				if (i == 1 || i == 2) {
					occupant = new PieceState(flipped ? Color.BLACK : Color.WHITE);
				} else if (i == 5 || i == 6) {
					occupant = new PieceState(flipped ? Color.WHITE : Color.BLACK);
				} else {
					continue;
				}
				try {
					cell.setState(occupant);
				} catch (Exception ex) {

				}
			}
		}
		collectPieces();
	}	
}
