package app.chess.search;

/**
 * The concrete engine: it scores a position by material, a king that steps one square counting as
 * one and a half men, and by how far the men have advanced.
 */
public class CheckersEngine extends AbstractEngine {

    /**
     * A table of 2^18 entries (about 14 MB); false gives searchSide 1, so a side left without
     * moves loses.
     */
    public CheckersEngine() {
        super(18, false);
    }

    /**
     * Returns the score for the side to move: side 1 when whiteBits move, 0 when blackBits do.
     */
    public int evaluate(int side) {
        int score = 0;
        for (int i = 0; i < 32; i++) {
            int bit = BIT_VALUES[i];
            // White men advance toward row 0 and black men toward row 7, gaining 4 a row.
            if ((whiteBits & bit) != 0) {
                score += (kingBits & bit) != 0 ? 150 : 100 + (7 - i / 4) * 4;
            } else if ((blackBits & bit) != 0) {
                score -= (kingBits & bit) != 0 ? 150 : 100 + i / 4 * 4;
            }
        }
        return side == 1 ? score : -score;
    }
}
