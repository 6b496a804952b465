/*
 * Counts one colour's pieces and kings on the Board and sums the positionWeights entries of its
 * men. Kings add nothing to score here; MoveOrdering weighs them by kingCount.
 */
package velreza.ai;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.search.players.EvalBase;

public class Evaluation extends EvalBase{
		
	/**
	 * Indexed as [y][x]. Light squares are 0 and playable squares 101 to 104, highest at the
	 * edges. For example, a man at x=0, y=1 adds 104.
	 */
	public static int[][] positionWeights =
				{{0, 104, 0, 104, 0, 104, 0, 104, 0, 104},
				{104, 0, 103, 0, 103, 0, 103, 0, 103, 0},
				{0, 103, 0, 102, 0, 102, 0, 102, 0, 104},
				{104, 0, 102, 0, 101, 0, 101, 0, 103, 0},
				{0, 103, 0, 101, 0, 101, 0, 102, 0, 104},
				{104, 0, 102, 0, 101, 0, 101, 0, 103, 0},
				{0, 103, 0, 101, 0, 101, 0, 102, 0, 104},
				{104, 0, 102, 0, 102, 0, 102, 0, 103, 0},
				{0, 103, 0, 103, 0, 103, 0, 103, 0, 104},
				{104, 0, 104, 0, 104, 0, 104, 0, 104, 0}};
	
	public Evaluation(Board board, Color color) {
		for (Piece piece : board.pieces) {
			if (piece.state != null && piece.state.color == color) {
				this.pieceCount++;
				if (piece.state.king) {
					this.kingCount++;
				}
				else {
					this.score += positionWeights[piece.position.y][piece.position.x];
				}
			}
		}
 	}
}
