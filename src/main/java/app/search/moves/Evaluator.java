package app.search.moves;

/**
 * The concrete velreza engine: it scores a position by material, a flying king counting as three
 * men, and by how far the men have advanced.
 */
public class Evaluator extends VelrezaEngine {

    /**
     * A table of 2^18 entries (about 14 MB); false gives playerColor 1, so a side left without
     * moves loses.
     */
    public Evaluator() {
        super(18, false);
    }

    /**
     * Returns the score for the side to move: whiteSide 1 when whitePieces move, 0 when blackPieces
     * do.
     */
    public int evaluate(int whiteSide) {
        int score = 0;
        for (int i = 0; i < 32; i++) {
            int bit = SQUARE_BITS[i];
            // White men advance toward row 0 and black men toward row 7, gaining 4 a row.
            if ((whitePieces & bit) != 0) {
                score += (kingSquares & bit) != 0 ? 300 : 100 + (7 - i / 4) * 4;
            } else if ((blackPieces & bit) != 0) {
                score -= (kingSquares & bit) != 0 ? 300 : 100 + i / 4 * 4;
            }
        }
        return whiteSide == 1 ? score : -score;
    }
}
