/*
 * Runs a game with CheckersRules on a 10-square board. After each move it stores any follow-up
 * captures as legalMoves and rebuilds lines, or begins the next turn when none remain;
 * resetLegalMoves recomputes the first moves and keeps only lines starting with one.
 */
package checkers.variant;

import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.PlayerState;

public class CheckersSession extends GameController {
	public CheckersSession(BaseBoard board, PlayerState firstPlayer, PlayerState secondPlayer) throws Exception {
		super(board, firstPlayer, secondPlayer);
		generator = new CheckersRules(board);
		Position.boardSize = 10;
	} // CheckersSession

	@Override
	public void refreshAfterMove(Move move) throws Exception {
		MoveSequence sequence = record.runForColor(turn);
		// A promoting move is applied without searching further captures, so promotion ends the
		// run and beginTurn follows.
		legalMoves = generator.continuationsForTurn(sequence, move, ! move.promotes);
		if (legalMoves == null) generator.beginTurn();

		if (legalMoves != null) refreshLines(false);
	} // refreshAfterMove

	@Override
	public void refreshLines(boolean filterLegal) {
		try {
			MoveSequence sequence = record.runForColor(turn);
			lines = generator.linesForTurn(sequence, turn);

			if (filterLegal && legalMoves != null) {
				for (int i = 0; i < lines.size(); i++) {
					MoveSequence line = lines.get(i);
					boolean matched = false;

					for (Move move : legalMoves) if (move.matches( line.moves.get(0) )) matched = true;
					// Stepping i back after a removal keeps the next line from being skipped.
					if (! matched) lines.remove(i--);
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
	} // refreshLines

	@Override
	public void resetLegalMoves() {
		MoveSequence sequence = record.runForColor(turn);
		legalMoves = generator.movesForTurn(sequence, turn, null, null);
		refreshLines(true);
	}
} // CheckersSession
