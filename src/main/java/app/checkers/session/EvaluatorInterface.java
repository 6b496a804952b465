package app.checkers.session;

import app.checkers.core.Color;

/**
 * Scores a board from one side's view; a higher value is better for that side.
 */
public interface EvaluatorInterface {
    int evaluate(Board board, Color side, int ply, int lowerBound, int upperBound);
}
