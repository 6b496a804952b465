/*
 * Settles a search position's result from the side's legal moves and the game record. Building one
 * switches the shared capture requirement off. scoreFor is disabled.
 */
package app.search.eval;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import checkers.variant.CheckersRules;
import checkers.variant.StrictCheckersRules;

import java.util.List;

// Used for search
public class GameResultEvaluator extends StrictCheckersRules {
	public GameResultEvaluator(Board board) throws Exception {
		super(board);
		
		// This is a static field, so it stays false for every StrictCheckersRules user, not only
		// this instance.
		StrictCheckersRules.captureRequired = false;
	}

	@Override
	public int scoreFor(Color color, int value) {
		// Always throws, so results must come from resultOf.
		throw new RuntimeException("Obsolet");
	}
	

	@Override
	public GameResult resultOf(List<Move> legalMoves, Color side, GameRecord game) {
		// A side with no moves loses: if black is stuck the result is WhitesWin, and if white is
		// stuck it is BlacksWin.
		if (legalMoves.size() == 0) {
			if (side == Color.BLACK)
				return GameResult.WhitesWin;
			else if (side == Color.WHITE)
				return GameResult.BlacksWin;
		}
		// When the first move is a capture, the draw check is skipped.
		if (legalMoves.get(0).type == MoveType.BeatMove)
			return GameResult.Undefined;
		else if (CheckersRules.checkDraw(game, board))
			return GameResult.Draw;
		return GameResult.Undefined;
	}
}
