/*
 * Decides after each move whether an engine position is drawn, working from its whiteBits,
 * blackBits and kingBits. isDraw is called once per move. A capture, or a move whose destination
 * bit is set in kingToggle, calls updateState. updateState recounts material, sets the move
 * countdown from it and reseeds the repetition table. Other moves advance three checks: a run of
 * moves whose origin bit is set in kingToggle, a repetition count per position, and the countdown.
 * The constructor calls updateState, so the counters match the board from the start.
 */
package chess.engine.search;

import app.chess.search.AbstractEngine;
import app.search.players.Move;

import java.util.HashMap;

public final class DrawDetector {
    public final AbstractEngine board;

    /**
     * Decremented by every reversible move that reaches the end of isDraw; the game is a draw when
     * it reaches 0.
     */
    public int movesLeft = 120; // countdown until draw
    public int repeatCount; // consecutive moves counted towards the 30 move limit
    /**
     * Set by updateState: own counts squares in whiteBits, opponent counts squares in blackBits,
     * and the pair counts are those squares also set in kingBits.
     */
    public int ownPairs;
    public int ownCount;
    public int opponentPairs;
    public int opponentCount;

    /**
     * Repetition table keyed by the whiteBits and blackBits pair, mapping each position to its
     * stored count.
     */
    public HashMap<PositionKey, Integer> positionCounts;

    /**
     * Equality uses both ints, and the hash is their difference, so equal keys always hash alike
     * even though unequal keys can collide, e.g. (5,3) and (4,2) both hash to 2.
     */
    public static class PositionKey {
        public int pieces, turn;

        public PositionKey(int pieces, int turn) {
            this.pieces = pieces;
            this.turn = turn;
        }

        @Override
        public boolean equals( Object o ) {
            if (o == null)
                return false;
            if (PositionKey.class != o.getClass())
                return false;
            PositionKey k = (PositionKey)o;
            return pieces == k.pieces && turn == k.turn;
        }

        @Override
        public int hashCode() {
            return pieces-turn;
        }
    }

    public DrawDetector(AbstractEngine board) {
        this.board = board;
        positionCounts = new HashMap<>();
        updateState();
    }


    /**
     * a draw is
     * 30 moves in a row from a square in the move's mask
     * 3 times the same position on board
     * the move countdown running out
     * @param m the move just made
     * @return true if the game is drawn
     */

    public boolean isDraw(Move m) {
        // A move with no captured value is reversible; a capture resets all counters and can never
        // end in a draw.
        boolean isReversible = (m.captured == 0);
        if (!isReversible) {
            updateState();
            return false;
        }
        // Moves from a square in kingToggle extend the run; the 30th in a row returns a draw
        // before the repetition check.
        if ((m.kingToggle & AbstractEngine.BIT_VALUES[m.from]) != 0) {
            repeatCount++;
            if (repeatCount==30) {
                return true;
            }
        } else if ((m.kingToggle & AbstractEngine.BIT_VALUES[m.to]) != 0) {
            updateState();
            return false;
        } else {
            // Any other reversible move breaks the run and empties the repetition table.
            repeatCount = 0;
            positionCounts.clear();
        }
        int pieces = board.whiteBits;
        int turn = board.blackBits;
        PositionKey k = new PositionKey(pieces, turn);
        // Traced counts: first sighting stores 1; the second reads 1, bumps it to 2 and stores 3;
        // the third bumps 3 to 4, which is over 2, so the third occurrence is a draw.
        if (positionCounts.containsKey(k)) {
            int count = positionCounts.get(k);
            count++;
            if (count > 2) return true;
            positionCounts.put(k, count + 1);
        } else {
            positionCounts.put(k, 1);
        }
        // Reached only when no earlier check returned, so only these moves use up the countdown.
        movesLeft--;

        return (movesLeft == 0);
    }

    // calculate the moves until a draw
    public void updateState() {
        final int ownSide = board.whiteBits;
        final int opponentSide = board.blackBits;
        final int kings = board.kingBits;
         ownCount = 0;
         ownPairs = 0;
         opponentPairs = 0;
         opponentCount = 0;

        // Each of the 32 squares counts at most once, for white first; a bit set in both sides'
        // masks counts only as own.
        for(int i = 0; i < 32; i++) {
            if (0 != (AbstractEngine.BIT_VALUES[i]&ownSide)) {
                if (0 != (AbstractEngine.BIT_VALUES[i] & kings)) ownPairs++;
                ownCount++;
            } else if (0 != (AbstractEngine.BIT_VALUES[i]&opponentSide)) {
                if (0 != (AbstractEngine.BIT_VALUES[i] & kings)) opponentPairs++;
                opponentCount++;
            }
        }

        // True when one side has more than 2 pieces in kingBits and the other has exactly one
        // piece, which is also in kingBits.
        boolean oneAgainstPair = ((opponentPairs > 2 && ownCount == 1 && ownPairs == 1) ||
                                  (ownPairs > 2 && opponentCount == 1 && opponentPairs == 1));

        if (oneAgainstPair) {
            // The cap only lowers the countdown and never raises it, so repeated calls keep a
            // smaller remaining value.
            if (movesLeft > 30) {
                movesLeft = 30;
                String.format("За %d ходов \ufffd?оотношение \ufffd?ил не изменило\ufffd?ь", 15);
            }
        } else {
            // When both sides have a piece in kingBits, the countdown depends on total material;
            // for example 2 + 2 = 4 pieces gives 60, and more than 7 pieces leaves movesLeft
            // unchanged.
            if (0 != (ownSide & kings) && 0 != (kings & opponentSide)) {
                int allPieces = opponentCount + ownCount;
                if (allPieces <= 3) {
                    movesLeft = 10;
                    String.format("За %d ходов \ufffd?оотношение \ufffd?ил не изменило\ufffd?ь", 5);
                } else if (allPieces <= 5) {
                    movesLeft = 60;
                    String.format("За %d ходов \ufffd?оотношение \ufffd?ил не изменило\ufffd?ь", 30);
                } else if (allPieces <= 7) {
                    movesLeft = 120;
                    String.format("За %d ходов \ufffd?оотношение \ufffd?ил не изменило\ufffd?ь", 60);
                }
            } else {
                // Without pieces in kingBits on both sides, the countdown returns to its full 120.
                movesLeft = 120 ;
            }
        }

        // The current position is seeded with count 1, so it counts toward repetition right away.
        repeatCount = 0;
        positionCounts.clear();
        PositionKey k = new PositionKey(ownSide, opponentSide);
        positionCounts.put(k, 1);
    }
}
