/*
 * Builds White and Black Evaluations from a Board once, at construction. evaluate turns them into
 * a score for one side. Decisive piece counts map to near-extreme int values; otherwise the score
 * is the material and position difference plus small random noise.
 */
package velreza.ai;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Tally;
import app.search.players.EvalBase;
import app.search.players.MoveOrder;

public class MoveOrdering extends MoveOrder {

	public final int compareMoves(EvalBase self, EvalBase player, int depth) {
		// One piece against two or more counts as won, the same as against none. At depth 2 the
		// result is MAX_VALUE - 3.
		if (self.pieceCount > 0 && player.pieceCount == 0 || self.pieceCount > 1 && player.pieceCount == 1) {
			int matewinBase = Integer.MAX_VALUE;
			return matewinBase - depth - 1;
		}

		else if (self.pieceCount == 0 && player.pieceCount > 0 || self.pieceCount == 1 && player.pieceCount > 1) {
			int matelossBase = Integer.MIN_VALUE;
			return matelossBase + depth + 1;			
		}
		else {
			
			int myScore = self.score + 300 * self.kingCount;
			int enemyScore =  player.score + 300 * player.kingCount;
			// Worked example: 412 plus one king gives 712; enemy 309 with no kings gives 309. So
			// 4*403 = 1612, plus 0 to 3. The factor 4 keeps the noise from outweighing a one-point
			// difference.
			return 4 *(myScore - enemyScore) + Tally.random.nextInt(4);
		}
	
	}

	public MoveOrdering(Board board) {
		this.whiteEval = new Evaluation(board,Color.WHITE);
		this.blackEval = new Evaluation(board,Color.BLACK);
	}
	
    @Override
    public int evaluate(Color color, int depth)
    {
    	EvalBase self,player;
    	// Any colour other than BLACK is scored as White.
    	if (color == Color.BLACK) {
    		self = this.blackEval;
    		player = this.whiteEval;
    	}
    	else {
    		self = this.whiteEval;
    		player = this.blackEval;
    	}    	
    	return compareMoves(self, player, depth);
    }
}
