package app.search.players;

import app.checkers.core.Color;

/**
 * Scores a position from the material of both sides.
 */
public class MoveOrder {
    public EvalBase whiteEval;
    public EvalBase blackEval;

    /**
     * The score of color's side against the other's.
     */
    public int evaluate(Color color, int depth) {
        if (color == Color.BLACK) return blackEval.scoreAgainst(whiteEval, depth);
        return whiteEval.scoreAgainst(blackEval, depth);
    }
}
