/*
 * Scores a position as one int by adding per-square table values for each piece found in the
 * 50-square bitboards it inherits from Board, then adding fixed bonuses when a king is alone on
 * certain bit masks. The phase field picks the variant: phases 0 and 1 differ only in the non-king
 * table and in how advancement is counted, and share the king-mask logic. A side with no pieces
 * left yields ±20000 at once. The sum is built for the own side and negated at the end when
 * perspective is not the reference player.
 */
package app.chess.search2;

import app.chess.game.engine.cache.TableHolder;

/**
 * Evaluates positions from piece-square tables and bonuses for kings
 * on diagonals free of other pieces.
 */
public class Evaluator extends Board {

    /**
     * Per-square values for kings, added at index i for own kings and subtracted at the mirrored
     * index 49 - i for opponent kings, so one table serves both sides in phases 0 and 1.
     */
    public static int[] matchScores = {
            0b100111001, 0b100111010, 0b100111010, 0b100111011, 0b100111011,  // row 0
            0b100111001, 0b100111100, 0b100111001, 0b100111100, 0b100111100,  // row 1
            0b100111011, 0b100110111, 0b100111011, 0b100111011, 0b100111011,  // row 2
            0b100111001, 0b100111001, 0b100111011, 0b100111011, 0b100111100,  // row 3
            0b100111001, 0b100111010, 0b100111011, 0b100111010, 0b100111010,  // row 4
            0b100111000, 0b100111010, 0b100111010, 0b100110111, 0b100111100,  // row 5
            0b100111011, 0b100111010, 0b100111101, 0b100111001, 0b100111010,  // row 6
            0b100111000, 0b100111011, 0b100111001, 0b100111011, 0b100111100,  // row 7
            0b100111011, 0b100111001, 0b100111001, 0b100111011, 0b100111001,  // row 8
            0b100111011, 0b100111011, 0b100111001, 0b100111001, 0b100111011   // row 9
    };

    /**
     * Per-square values for non-king pieces in phase 0, read at i for own pieces and at 49 - i for
     * opponent pieces; its first row is all zero.
     */
    public static int[] advanceScores = {
            0b000000000, 0b000000000, 0b000000000, 0b000000000, 0b000000000,  // row 0
            0b001101001, 0b001101010, 0b001101011, 0b001101011, 0b001101011,  // row 1
            0b001101000, 0b001101000, 0b001101001, 0b001101010, 0b001101001,  // row 2
            0b001100111, 0b001101000, 0b001101001, 0b001101001, 0b001101001,  // row 3
            0b001100111, 0b001100111, 0b001101000, 0b001101001, 0b001101001,  // row 4
            0b001100101, 0b001100110, 0b001100110, 0b001100111, 0b001101000,  // row 5
            0b001100110, 0b001100111, 0b001100111, 0b001101000, 0b001101001,  // row 6
            0b001100101, 0b001100110, 0b001100110, 0b001100110, 0b001100110,  // row 7
            0b001100100, 0b001100101, 0b001100110, 0b001100111, 0b001100111,  // row 8
            0b001110001, 0b001110100, 0b001110011, 0b001110100, 0b001101101   // row 9
    };

    /**
     * Takes the place of advanceScores for non-king pieces when phase is 1, indexed the same way.
     */
    public static int[] alternateScores = {
            0b000000000, 0b000000000, 0b000000000, 0b000000000, 0b000000000,  // row 0
            0b001101010, 0b001101010, 0b001101010, 0b001101010, 0b001101010,  // row 1
            0b001101010, 0b001101010, 0b001101010, 0b001101010, 0b001100100,  // row 2
            0b001100100, 0b001101010, 0b001101011, 0b001101010, 0b001101010,  // row 3
            0b001101010, 0b001101011, 0b001101011, 0b001101010, 0b001100100,  // row 4
            0b001100100, 0b001101010, 0b001101011, 0b001101011, 0b001101010,  // row 5
            0b001101010, 0b001101010, 0b001101011, 0b001101010, 0b001101001,  // row 6
            0b001101001, 0b001101010, 0b001101010, 0b001101010, 0b001101010,  // row 7
            0b001101010, 0b001101010, 0b001101010, 0b001101010, 0b001101000,  // row 8
            0b001101000, 0b001101010, 0b001101010, 0b001101010, 0b001101010   // row 9
    };

    /**
     * 0 and 1 choose the two table-based branches of evaluate; any other value takes the final
     * branch.
     */
    public int phase = 0; // Selects the evaluation variant

    @Override
    public int evaluate(int perspective) {
        if (phase == 0) {
            // === Phase 0 ===
            long myKings = ownPieces & kings;
            long opponentKings = oppPieces & kings;

            // A side with no pieces is decided before any scanning, and the opponent check runs
            // first, so when both sets are empty the result is the win for the reference player.
            if (oppPieces == 0) return (perspective == playerA) ? 20000 : -20000;
            if (ownPieces == 0) return (perspective == playerA) ? -20000 : 20000;

            int materialScore = 0;
            // Counts advancement for non-king pieces only; it is doubled and added to the score
            // after the loop.
            int buffer = 0;

            // Each square is tested for the own side first, so a square set in both bitboards
            // counts only for the own side.
            for (int i = 0; i < 50; i++) {
                long mask = bitMasks[i];
                if ((ownPieces & mask) != 0L) {
                    if ((mask & myKings) != 0L) {
                        materialScore += matchScores[i];
                    } else {
                        // For an own man on square 10 this adds (49 - 10) >>> 2 = 9; the unsigned
                        // shift matches division by 4 because 49 - i is never negative here.
                        buffer += (49 - i) >>> 2;
                        materialScore += advanceScores[i];
                    }
                } else if ((oppPieces & mask) != 0L) {
                    if ((mask & opponentKings) != 0L) {
                        // An opponent king on square 10 subtracts matchScores[39], the value an
                        // own king would get on square 39.
                        materialScore -= matchScores[49 - i];
                    } else {
                        // An opponent man on square 10 subtracts 10 >>> 2 = 2, the same count
                        // measured from the other end of the board.
                        buffer -= i >>> 2;
                        materialScore -= advanceScores[49 - i];
                    }
                }
            }

            // With the two men above, buffer is 9 - 2 = 7 and the score gains 14.
            materialScore += buffer << 1;

            // The king-mask bonuses only apply while at least one king is on the board.
            if (kings != 0) {
                // XOR binds tighter than OR, so this removes the opponent's kings from its own set
                // and then adds every own piece: a mask passes for the opponent only if nothing
                // but opponent kings lies on it.
                long combinedOpp = oppPieces ^ opponentKings | ownPieces;
                // Own non-king pieces plus every opponent piece, built the same way for the own
                // side's mask tests.
                long combinedOwn = ownPieces ^ myKings | oppPieces;

                // The 64 tier uses one mask; because of the else-if, the opponent is charged only
                // when the own side did not earn the bonus, so the two never cancel.
                if ((myKings & 0x211088442210L) != 0L && (combinedOwn & 0x211088442210L) == 0L) {
                    materialScore += 64;
                } else if ((opponentKings & 0x211088442210L) != 0L && (0x211088442210L & combinedOpp) == 0L) {
                    materialScore -= 64;
                }

                // The 32 tier accepts either of two masks, and again the opponent's penalty is
                // tested only when no own king qualifies.
                if ((((myKings & 0x108210420841L) != 0L && (combinedOwn & 0x108210420841L) == 0L)) ||
                        (((myKings & 0x2084108210420L) != 0L && (combinedOwn & 0x2084108210420L) == 0L))) {
                    materialScore += 32;
                } else if ((((opponentKings & 0x108210420841L) != 0L && (0x108210420841L & combinedOpp) == 0L)) ||
                        (((opponentKings & 0x2084108210420L) != 0L && (0x2084108210420L & combinedOpp) == 0L))) {
                    materialScore -= 32;
                }

                // The 16 tier repeats the pattern with two more masks; the three tiers are
                // independent, so one side can gain at most 64 + 32 + 16 = 112.
                if ((((myKings & 0x844221108L) != 0L && (combinedOwn & 0x844221108L) == 0L)) ||
                        (((myKings & 0x422110884000L) != 0L && (combinedOwn & 0x422110884000L) == 0L))) {
                    materialScore += 16;
                } else if ((((opponentKings & 0x844221108L) != 0L && (0x844221108L & combinedOpp) == 0L)) ||
                        (((opponentKings & 0x422110884000L) != 0L && (combinedOpp & 0x422110884000L) == 0L))) {
                    materialScore -= 16;
                }
            }

            // A materialScore of 14 returns 14 when perspective equals playerA and -14 for any
            // other value.
            return (perspective == playerA) ? materialScore : -materialScore;

        } else if (phase == 1) {
            // === Phase 1: Alternate scoring heuristic ===
            if (oppPieces == 0) return (perspective == 1) ? 20000 : -20000;
            // In this branch the reference player is the value 1, used for these terminal scores
            // and for the final sign.
            if (ownPieces == 0) return (perspective == 1) ? -20000 : 20000;

            long myKings = ownPieces & kings;
            long opponentKings = oppPieces & kings;

            int materialScore = 0;
            int buffer = 0;

            for (int i = 0; i < 50; i++) {
                long mask = bitMasks[i];
                if ((ownPieces & mask) != 0L) {
                    if ((mask & myKings) != 0L) {
                        materialScore += matchScores[i];
                    } else {
                        // Divides by 5 where phase 0 shifts by 2: an own man on square 10 adds (49
                        // - 10) / 5 = 7, and its table value comes from alternateScores.
                        buffer += (49 - i) / 5;
                        materialScore += alternateScores[i];
                    }
                } else if ((oppPieces & mask) != 0L) {
                    if ((mask & opponentKings) != 0L) {
                        materialScore -= matchScores[49 - i];
                    } else {
                        // An opponent man on square 10 subtracts 10 / 5 = 2.
                        buffer -= i / 5;
                        materialScore -= alternateScores[49 - i];
                    }
                }
            }

            // The doubling and the king-mask block that follow repeat phase 0 with the same masks
            // and tier values.
            materialScore += buffer << 1;

            if (kings != 0) {
                long combinedOpp = oppPieces ^ opponentKings | ownPieces;
                long combinedOwn = ownPieces ^ myKings | oppPieces;

                if ((myKings & 0x211088442210L) != 0L && (combinedOwn & 0x211088442210L) == 0L) {
                    materialScore += 64;
                } else if ((opponentKings & 0x211088442210L) != 0L && (0x211088442210L & combinedOpp) == 0L) {
                    materialScore -= 64;
                }

                if ((((myKings & 0x108210420841L) != 0L && (combinedOwn & 0x108210420841L) == 0L)) ||
                        (((myKings & 0x2084108210420L) != 0L && (combinedOwn & 0x2084108210420L) == 0L))) {
                    materialScore += 32;
                } else if ((((opponentKings & 0x108210420841L) != 0L && (0x108210420841L & combinedOpp) == 0L)) ||
                        (((opponentKings & 0x2084108210420L) != 0L && (0x2084108210420L & combinedOpp) == 0L))) {
                    materialScore -= 32;
                }

                if ((((myKings & 0x844221108L) != 0L && (combinedOwn & 0x844221108L) == 0L)) ||
                        (((myKings & 0x422110884000L) != 0L && (combinedOwn & 0x422110884000L) == 0L))) {
                    materialScore += 16;
                } else if ((((opponentKings & 0x844221108L) != 0L && (0x844221108L & combinedOpp) == 0L)) ||
                        (((opponentKings & 0x422110884000L) != 0L && (combinedOpp & 0x422110884000L) == 0L))) {
                    materialScore -= 16;
                }
            }

            // Negated unless perspective is 1.
            return (perspective == 1) ? materialScore : -materialScore;

        } else {
            // === Phase 2+ ===
            if (oppPieces == 0) return (perspective == 1) ? 20000 : -20000;
            // The end-of-pieces check still returns before the table is touched.
            if (ownPieces == 0) return (perspective == 1) ? -20000 : 20000;

            // Reading the table loads its class; the evaluation then fails with a NullPointerException.
            Object table = TableHolder.table;
            throw null;
        }
    }

    public Evaluator() {
        super(20, false);
    }
}
