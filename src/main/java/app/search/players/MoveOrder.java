package app.search.players;

import app.checkers.core.Color;

/**
 * Scores a position from the material of both sides.
 */
public class MoveOrder {
    public EvalBase whiteEval;
    public EvalBase blackEval;

    /**
     * From color's side: a win (the sooner the higher) once the opponent has no pieces left, a
     * loss once color has none, else the difference of the two scores.
     */
    public int evaluate(Color color, int depth) {
        EvalBase self = color == Color.BLACK ? blackEval : whiteEval;
        EvalBase other = color == Color.BLACK ? whiteEval : blackEval;
        if (self.pieceCount > 0 && other.pieceCount == 0) return Integer.MAX_VALUE - depth - 1;
        if (self.pieceCount == 0 && other.pieceCount > 0) return Integer.MIN_VALUE + depth + 1;
        return self.randomizedScore(false, depth) - other.score(false);
    }
}
