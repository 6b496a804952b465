package app.chess.search;

import app.search.players.MoveNode;

import java.util.HashMap;

/**
 * Tells a draw by threefold repetition: the same pieces on the same squares with the same side to
 * move, counted since the last capture or man move, as neither can be undone.
 */
public class RepetitionChecker {

    public final AbstractEngine engine;
    public HashMap<String, Integer> seen = new HashMap<>();

    public RepetitionChecker(AbstractEngine engine) {
        this.engine = engine;
    }

    /**
     * Takes the move just applied, before the side to move flips, and returns true when the
     * position it reached stands on the board for the third time.
     */
    public boolean registerMove(MoveNode move) {
        // Only a king's quiet move flips the king flag of its origin square.
        if (move.captured != 0 || (move.kingToggle & AbstractEngine.BIT_VALUES[move.from]) == 0) {
            seen.clear();
        }
        String key = key(engine.sideToMove ^ 1);
        int count = seen.getOrDefault(key, 0) + 1;
        seen.put(key, count);
        return count >= 3;
    }

    /**
     * Forgets the earlier positions and counts the loaded one once.
     */
    public void reset() {
        seen.clear();
        seen.put(key(engine.sideToMove), 1);
    }

    private String key(int side) {
        return engine.whiteBits + "/" + engine.blackBits + "/" + engine.kingBits + "/" + side;
    }
}
