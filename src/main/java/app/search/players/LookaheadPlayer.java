/*
 * A game controller that generates moves with AbstractRules. After each step it asks for
 * continuations of the turn in progress. If there are none, it starts a fresh turn. Lines are
 * rebuilt from the turn so far. On the second stage they are pruned to those whose first move
 * matches a current legal move.
 */
package app.search.players;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.PlayerState;

public class LookaheadPlayer extends GameController {
	public LookaheadPlayer(BaseBoard checkersPosition, PlayerState first, PlayerState second) throws Exception {
		super(checkersPosition, first, second);
		super.generator = new AbstractRules(checkersPosition);
	}
	
	@Override
	public void refreshAfterMove(Move move) throws Exception {
		MoveSequence turnSoFar = record.runForColor(
				turn);
		legalMoves = generator.continuationsForTurn(turnSoFar,
				move,
				true);
		// With no continuation, the generator begins a new turn and lines are left as they were.
		if (legalMoves == null) generator.beginTurn();
		if (legalMoves != null)
			refreshLines(false);
	}
	
	@Override
	public void refreshLines(boolean secondStage) {
		try {
			MoveSequence turnSoFar = record.runForColor(
					turn);
			
			lines = generator.linesForTurn(turnSoFar,
					turn);
			
			if (secondStage && legalMoves != null) {
				// Decrementing i after a removal keeps the index on the element that shifted into
				// place.
				for (int i = 0; i < lines.size(); ++i) {
					MoveSequence line = lines.get(i);
					boolean found = false;
					for (Move move : legalMoves) {
						if (move.matches(line.moves.get(0))) {
							found = true;
						}
					}
					if (found == false) {
						lines.remove(i);
						--i;
					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so lines keep whatever was last assigned.
			e.printStackTrace();
		}
	}
	
	@Override
	public void resetLegalMoves() {
		MoveSequence turnSoFar = record.runForColor(
				turn);
		legalMoves = generator.movesForTurn(turnSoFar,
				turn,
				null,
				null);
		refreshLines(true);
	}
}
