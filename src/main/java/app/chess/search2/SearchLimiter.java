/*
 * Decides move by move whether play ends in a draw, using three counters: a run of moves that pass
 * the origin-square test, how often each pair of own and opponent bitboards has occurred, and a
 * move budget set from the material left. isDrawn is meant to run once per move and reads the
 * shared board at call time. updateLimit recomputes the budget and restarts the repetition
 * history; it runs from the constructor and whenever a move has pieceBits set or passes the
 * target-square test.
 */
package app.chess.search2;

import java.util.HashMap;

/**
 * Tracks repeated positions and the number of moves left before a draw,
 * based on the material on the board.
 */
public final class SearchLimiter {

    /**
     * Both methods read this board's bitboards at the moment they run rather than keeping a copy.
     */
    public final Board board;

    /**
     * Occurrences per position key; cleared whenever a move breaks the repetition chain.
     */
    public HashMap<PositionKey, Integer> positionCounts;

    /**
     * Moves left before a draw; set by updateLimit and decremented by each isDrawn call that
     * reaches the end.
     */
    public int limit;
    /**
     * Consecutive moves whose origin bit is set in the move's occupancy; the thirtieth is a draw.
     */
    public int repeatCount;

    /**
     * Piece totals including kings, and king-only totals, refreshed by each updateLimit call.
     */
    public int oppCount;
    public int ownCount;
    public int oppDoubleCount;
    public int ownDoubleCount;

    public SearchLimiter(Board board) {
        this.board = board;
        this.positionCounts = new HashMap<>();
        updateLimit();
    }

    /**
     * Determines whether a move leads to a draw by counting consecutive and repeated positions.
     */
    public boolean isDrawn(Move move) {
        // A move with pieceBits set restarts every counter through updateLimit and is never a draw
        // itself.
        if (move.pieceBits != 0L) {
            updateLimit();
            return false;
        }

        long occupied = move.occupancy;

        // Origin bit set extends the run, target bit set restarts everything like a move with
        // pieceBits, and neither clears the run and history but still goes on to count the
        // position.
        if ((Board.bitMasks[move.fromPos] & occupied) != 0L) {
            if (++repeatCount == 30) return true;
        } else if ((Board.bitMasks[move.toPos] & occupied) != 0L) {
            updateLimit();
            return false;
        } else {
            repeatCount = 0;
            positionCounts.clear();
        }

        // The key comes from the board at call time, not from the move, so the answer depends on
        // whether the move is already applied.
        PositionKey key = new PositionKey(board.ownPieces, board.oppPieces);
        if (positionCounts.containsKey(key)) {
            // The first visit stores 1; the second finds 1, computes 2 and stores 3; the third
            // computes 4 and returns true, so a third occurrence is a draw.
            int occurrences = positionCounts.get(key) + 1;
            if (occurrences > 2) return true;
            positionCounts.put(key, occurrences + 1);
        } else {
            positionCounts.put(key, 1);
        }

        // The budget is checked only after the repetition test.
        if (--limit == 0) return true;

        return false;
    }

    /**
     * Updates the limit based on the current material balance and king presence.
     */
    public void updateLimit() {
        long ownPieces = board.ownPieces;
        long oppPieces = board.oppPieces;
        long kings = board.kings;

        // Kings also count in ownCount and oppCount.
        oppCount = ownCount = oppDoubleCount = ownDoubleCount = 0;
        // Own two men and a king against one opposing man and king gives ownCount 3 and oppCount
        // 2; both sides have kings and the total is 5, so limit becomes 60.
        for (int i = 0; i < 50; i++) {
            long mask = Board.bitMasks[i];
            if ((mask & ownPieces) != 0L) {
                if ((mask & kings) != 0L) ownDoubleCount++;
                ownCount++;
            } else if ((mask & oppPieces) != 0L) {
                if ((mask & kings) != 0L) oppDoubleCount++;
                oppCount++;
            }
        }

        // A side counts as ahead when it has more than two kings and the other side is down to a
        // single piece that is a king.
        boolean oppAdvantage = (oppDoubleCount > 2 && ownCount == 1 && ownDoubleCount == 1);
        boolean ownAdvantage = (ownDoubleCount > 2 && oppCount == 1 && oppDoubleCount == 1);

        if (oppAdvantage || ownAdvantage) {
            // The budget is only lowered here: a limit already at or below 30 is kept.
            if (limit > 30) {
                limit = 30;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 15);
            }
        } else if ((ownPieces & kings) == 0L || (kings & oppPieces) == 0L) {
            // If either side has no king, the budget becomes 120.
            limit = 120;
        } else {
            int total = oppCount + ownCount;
            // With kings on both sides the budget depends on the total piece count; above seven
            // pieces no branch assigns, so limit keeps its previous value.
            if (total <= 3) {
                limit = 10;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 5);
            } else if (total <= 5) {
                limit = 60;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 30);
            } else if (total <= 7) {
                limit = 120;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", (120 >> 1));
            }
        }

        repeatCount = 0;
        positionCounts.clear();
        // The current position is recorded once, so a later return to it counts toward the
        // repetition test.
        positionCounts.put(new PositionKey(ownPieces, oppPieces), 1);
    }

    /**
     * Composite key representing a unique board configuration.
     */
    public static class PositionKey {
        public long first;
        public long second;

        public PositionKey(long a, long b) {
            first = a;
            second = b;
        }

        /**
         * Truncating the difference to 32 bits still gives equal keys equal hashes, since equals
         * compares both fields exactly.
         */
        @Override
        public int hashCode() {
            return (int)(first - second);
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) return false;
            // The exact class match means a subclass instance never equals a PositionKey.
            if (PositionKey.class != other.getClass()) return false;
            PositionKey key = (PositionKey) other;
            return first == key.first && second == key.second;
        }
    }
}
