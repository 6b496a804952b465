package app.checkers.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves of one turn, in the order they are played.
 */
public class MoveSequence {
    public List<Move> moves = new ArrayList<Move>();

    public MoveSequence() {
    }

    public MoveSequence(Move move) {
        moves.add(move);
    }

    /**
     * Copies the list, so the copy can be shortened on its own; null gives an empty sequence.
     */
    public MoveSequence(MoveSequence other) {
        if (other != null) moves.addAll(other.moves);
    }

    public void append(MoveSequence other) {
        moves.addAll(other.moves);
    }

    public int size() {
        return moves.size();
    }

    public Move firstMove() {
        return moves.get(0);
    }

    public Move lastMove() {
        return moves.get(moves.size() - 1);
    }
}
