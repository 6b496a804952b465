/*
 * Adapts the base checkers rules for the search. linesFor withholds moves from a side with fewer
 * than two pieces, and scoreFor scores positions through MoveOrdering. resultOf decides a game by
 * an empty move list, a side down to one piece, a pending capture or the draw check on the record.
 * linesFor and resultOf agree that a side with one piece left has lost.
 */
package velreza.ai;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.search.players.MoveOrder;
import checkers.variant.CheckersRules;

import java.util.ArrayList;
import java.util.List;

public class AiRules extends CheckersRules {

	public AiRules( Board game) throws Exception {
		super(game);
		// The flag is copied only after the base constructor has finished building from the board.
		this.multiJumpEnabled = allowMultiJump;
		
	}
	
	/**
	 * A side with fewer than two pieces gets an empty list, so resultOf scores it as a loss. The
	 * scan stops at the second own piece.
	 */
	@Override
	public List<MoveSequence> linesFor(Color color) throws Exception {
		int count = 0;
		for (Piece piece : board.pieces) {
			if (piece.state != null && piece.state.color == color) {
				count++;
			}
			// The test sits inside the loop after counting, so the scan ends at the second own
			// piece. For example, for WHITE with pieces W, B, W, it returns at the third piece.
			if (count > 1) {
				return super.linesFor(color);
			}
		}
		return new ArrayList<MoveSequence>();
	}
	

	@Override
    public int scoreFor(Color color, int depth){
        // A new MoveOrdering is built on each call, so the whole board is scanned again every
        // time.
        MoveOrdering eval = new MoveOrdering(board);
        return eval.evaluate(color, depth); 
    }
    
	@Override
	public GameResult resultOf(List<Move> moves, Color side, GameRecord record) {
		// No moves means the side to move loses. A side that is neither BLACK nor WHITE falls
		// through to the checks below.
		if (moves.size() == 0) {
			if (side == Color.BLACK) {
				return GameResult.WhitesWin;
			}
			else if (side == Color.WHITE) {
				return GameResult.BlacksWin;
			}
		}
		MoveOrder context = new MoveOrdering(board);
		int whites = context.whiteEval.pieceCount;
		int blacks = context.blackEval.pieceCount;
		// White is tested first, so if both sides are down to one piece the result is BlacksWin.
		if (whites == 1) {
			return GameResult.BlacksWin;
		}
		else if (blacks == 1) {
			return GameResult.WhitesWin;
		}
		else if (moves.get(0).type == MoveType.BeatMove) {
			return GameResult.Undefined;
		}
		else if (checkDraw(record, board)) {
			return GameResult.Draw;
		}
		return GameResult.Undefined;	
	}
}
