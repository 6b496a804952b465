package app.search.players;

/**
 * A move of a 32-square bitboard engine: origin and target squares (0-31), the mask of the
 * captured pieces and the mask of the squares whose king flag flips.
 */
public class Move {

    public int from;
    public int to;
    public int captured;
    // XOR mask applied to the king squares: a king's origin and target, a promotion square and the
    // kings taken.
    public int kingToggle;

    /**
     * A plain man move passes 0 for both bits, a promotion passes (0, toBit) and a king move
     * passes (fromBit, toBit).
     */
    public Move(int from, int to, int fromBit, int toBit, int captured, int capturedKings) {
        this.from = from;
        this.to = to;
        this.captured = captured;
        this.kingToggle = fromBit ^ toBit ^ capturedKings;
    }
}
