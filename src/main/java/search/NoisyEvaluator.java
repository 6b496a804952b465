package search;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Tally;
import app.search.players.EvalBase;

/**
 * An evaluation that weighs the counted terms and adds random noise.
 */
public class NoisyEvaluator extends EvalBase {

    public NoisyEvaluator(Board board, Color color) {
        super(board, color);
    }

    @Override
    public int randomizedScore(boolean endGame, int depth) {
        // TODO: Use the depth
        final int NOISE = 8;
        // Kings weigh 2048 and men 1024; 1 king, 2 men and a position score of 3 give 4120, plus
        // nextInt(8) noise.
        return kingCount * 1024 * 2 + manCount * 1024 + positionScore * 8
                + Tally.random.nextInt(NOISE);
    }

}
