/*
 * Game controller that hands move generation to ChessRules: after each move it asks for follow-up
 * captures and either starts the next turn or refreshes the current lines.
 */
package chess.engine;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.PlayerState;

public class ChessGame extends GameController {

	public ChessGame(BaseBoard gameState, PlayerState whitePlayerState, PlayerState blackPlayerState) throws Exception {
		super(gameState, whitePlayerState, blackPlayerState);
		generator = new ChessRules(gameState);
	}

	@Override
	public void refreshAfterMove(Move move) throws Exception {
		// A null result means the move ended the turn, so the generator begins the next one.
		legalMoves = generator.movesAfter(move);
		if (legalMoves == null) generator.beginTurn();
		if (legalMoves != null)
			refreshLines(false);
	}

	@Override
	public void resetLegalMoves() {
		try {
			lines = generator.linesFor(turn);
			legalMoves = generator.firstMovesOf(lines);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
