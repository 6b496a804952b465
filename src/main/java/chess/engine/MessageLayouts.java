/*
 * Scores a board for one side by building a fresh evaluator on each call and passing its two
 * totals to score, the side's own total first.
 */
package chess.engine;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.EvaluatorInterface;
import chess.rules.Evaluator;

/**
 * The 8x8 evaluation of chess.rules.Evaluator, from the given side's view.
 */
public class MessageLayouts implements EvaluatorInterface {
    @Override
    public int evaluate(Board board, Color side, int ply, int lowerBound, int upperBound) {
        Evaluator evaluator = new Evaluator(board);
        // Only black is scored from black's totals first; any other side is scored from white's.
        return side == Color.BLACK ? evaluator.score(evaluator.blackEval, evaluator.whiteEval, ply)
                : evaluator.score(evaluator.whiteEval, evaluator.blackEval, ply);
    }
}
