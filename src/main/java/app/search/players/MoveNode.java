package app.search.players;

import app.search.moves.VelrezaEngine;

/**
 * A root move together with its notation, such as "c3-d4" or "c3:e5:c7".
 */
public class MoveNode extends Move {

    public String notation;

    /**
     * Copies the move and names it "from-to", or "from:to" when it captures.
     */
    public MoveNode(Move move) {
        this(move, VelrezaEngine.SQUARE_NAMES[move.from] + (move.captured == 0 ? "-" : ":")
                + VelrezaEngine.SQUARE_NAMES[move.to]);
    }

    public MoveNode(Move move, String notation) {
        super(move.from, move.to, 0, 0, move.captured, move.kingToggle);
        this.notation = notation;
    }

    /**
     * Returns the (column, row) board coordinates of the origin and of the target square.
     */
    public byte[][] squares() {
        return new byte[][] { VelrezaEngine.SQUARES[from].clone(), VelrezaEngine.SQUARES[to].clone() };
    }
}
