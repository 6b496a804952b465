/*
 * Counts one side's pieces and kings and turns them into a material score with a random term;
 * compare returns an extreme value when exactly one side has no pieces, favouring shallower
 * depths, and otherwise the score difference.
 */
package checkers.search;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.checkers.session.Tally;
import app.search.players.EvalBase;

public class SideEvaluator extends EvalBase {
    @Override
    public int score(boolean endGame) {
        return this.randomizedScore(endGame, 0);
    }

    @Override
    public int randomizedScore(boolean endGame, int depth) {
        // Every piece adds 4 and every king 4 more; 5 pieces with 2 kings give 28 plus the random
        // term.
        return this.pieceCount * 4 + this.kingCount * 4 + Tally.random.nextInt(4);
    }

    public int compare(SideEvaluator other, int depth) {
        if ((this).pieceCount > 0 && other.pieceCount == 0) {
            return Integer.MAX_VALUE - depth - 1;
        } else if ((this).pieceCount == 0 && other.pieceCount > 0) {
            return Integer.MIN_VALUE + depth + 1;
        } else {
            return this.score(other.kingCount > 0) - other.score(this.kingCount > 0);
        }
    }

    public SideEvaluator(Board board, Color side) {
        for (Piece piece : board.pieces) {
            if (piece.state != null && piece.state.color == side) {
                ++(this).pieceCount;
                if (piece.state.king) {
                    ++(this).kingCount;
                } else {
                    this.score += EvalBase.positionWeights[piece.position.y][piece.position.x];
                }
            }
        }

    }
}
