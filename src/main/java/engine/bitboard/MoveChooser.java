package engine.bitboard;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;
import app.checkers.session.PieceState;
import app.checkers.session.Tally;
import core.board.bits.base.endgame.rules.RuleChecker;

import java.util.ArrayList;
import java.util.List;

public class MoveChooser {
    public static MoveChooser instance;

    /**
     * Scores each line on its resulting position and picks one at random
     * among those with the lowest score.
     *
     * @param input      The candidate lines from the starting position.
     * @param engine     Plays and undoes the lines on its game state.
     * @param whiteToMove Decides which side's view the position is scored from.
     * @return The only line if there is one, null if the list is null, the
     * tables' maxKings is not positive or no line's outcome is known, otherwise
     * the chosen line.
     */
    public MoveSequence chooseBestMove(
        List<MoveSequence> input,
        MoveGenerator engine,
        boolean whiteToMove) {

        // A null list gives null and a single line is returned as is, with no scoring.
        if (input == null) {
            return null;
        }
        final int WIN_THRESHOLD = 120;
        int bestScore = WIN_THRESHOLD;
        int count = input.size();
        if (count == 1) {
            return input.get(0);
        } else {
            // Creating BitTables fills the shared RuleChecker tables used by countBits, mirror and
            // lowestBit below.
            if (BitTables.instance == null) {
                BitTables.instance = new BitTables();
            }
            BitTables tables = BitTables.instance;
            boolean tablesReady = tables.maxKings > 0;
            // Returns null unless tables.maxKings has been set above its default of 0.
            if (!tablesReady) {
                return null;
            }
        }
        List<MoveSequence> bestLines = new ArrayList<>();
        for (MoveSequence seq : input) {
            // Play the line; it is undone below.
            engine.applyLine(seq);
            Board board = engine.board;
            Bitboard field = new Bitboard();
            int bit = 0;
            // Bits are numbered from board row 7 upward, four per row, matching
            // Bitboard.squareIndex; x - y + 7 is never negative here, so % gives 0 or 1.
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    if ((((x - y) + 7) % 2) != 1) {
                        // Only dark squares get a bit.
                        continue;
                    }
                    PieceState piece = board.squareAt(new Position(x, 7 - y)).state;
                    if (piece != null) {
                        if (piece.color == Color.WHITE) {
                            if (piece.king) {
                                field.whiteKings |= (1 << bit);
                            } else {
                                field.whiteMen |= (1 << bit);
                            }
                        } else if (piece.color == Color.BLACK) {
                            if (piece.king) {
                                field.blackKings |= (1 << bit);
                            } else {
                                field.blackMen |= (1 << bit);
                            }
                        }
                    }
                    bit++;
                }
            }

            // Score starts at 1, becomes -1 when the relevant side lacks kings, and 121 when both
            // sides have kings.
            boolean blackToMove = !whiteToMove;
            int ownKings;
            int oppKings;
            int score = 1;
            ownKings = RuleChecker.countBits(field.blackKings);
            if (ownKings == 0) {
                if (!blackToMove) {
                    score = -1;
                }
            } else {
                oppKings = RuleChecker.countBits(field.whiteKings);
                if (oppKings == 0) {
                    if (blackToMove) {
                        score = -1;
                    }
                } else {
                    if (blackToMove) {
                        // Mirror the position with the colours exchanged.
                        Bitboard turned = new Bitboard();
                        turned.blackMen = RuleChecker.mirror(field.whiteMen);
                        turned.blackKings = RuleChecker.mirror(field.whiteKings);
                        turned.whiteMen = RuleChecker.mirror(field.blackMen);
                        turned.whiteKings = RuleChecker.mirror(field.blackKings);
                        field = turned;
                    } else {
                        int temp = ownKings;
                        ownKings = oppKings;
                        oppKings = temp;
                    }
                    int idx = 0;
                    int index;
                    BitTables tables = BitTables.instance;
                    int pawns = RuleChecker.countBits(field.blackKings);
                    int bits = field.blackKings;
                    idx = 1;
                    while (bits != 0) {
                        int squ = RuleChecker.lowestBit(bits);
                        int squBit = 1 << squ;
                        bits ^= squBit;
                        int delta = tables.binomial[squ][idx];
                        idx += 1;
                    }
                    bits = field.whiteKings;
                    int actual = 1;
                    while (bits != 0) {
                        int squ = RuleChecker.lowestBit(bits);
                        int squBit = 1 << squ;
                        bits ^= squBit;
                        int achieved = ((field.blackMen | field.blackKings | field.whiteMen) & (squBit - 1));
                        int won = RuleChecker.countBits(achieved);
                        index = squ - won;
                        int delta = tables.binomial[index][actual];
                        actual += 1;
                    }
                    int emptySquares = 32;
                    if (pawns != 0) {
                        int offset = tables.binomial[emptySquares][pawns];
                    }
                    try {
                        BitTables.Cell data = tables.cells[oppKings][ownKings];
                        // The cell lookup always fails and falls back to 121.
                        throw null;
                    } catch (Exception e) {
                        score = 121;
                    }
                }
            }

            // Undo the line.
            engine.revertLine(seq);
            // Scores 1 to 119 become 120 - score, negatives become -120 - score and all others 0;
            // e.g. 1 gives 119, -1 gives -119 and 121 gives 0.
            boolean isWin = score > 0 && score < WIN_THRESHOLD;
            boolean isLost = score < 0;
            if (isWin) {
                score = WIN_THRESHOLD - score;
            } else if (isLost) {
                score = -WIN_THRESHOLD - score;
            } else {
                score = 0;
            }
            // Every score is below the starting 120, so the first line always enters; equal scores
            // are collected as ties.
            if (bestScore == score) {
                bestLines.add(seq);
            } else if (score < bestScore) {
                bestLines.clear();
                bestLines.add(seq);
                bestScore = score;
            }
        }
        // Lines the tables do not hold score 0: when none scores better, the caller searches.
        if (bestScore == 0) {
            return null;
        }
        int choice = 0;
        int decideFrom = bestLines.size();
        if (decideFrom != 1) {
            // Picks uniformly among tied lines.
            choice = Tally.random.nextInt(decideFrom);
        }
        return bestLines.get(choice);
    }

    public boolean matchesPattern(int blackMen, int whiteMen, int blackKings, int whiteKings) {
        throw null;
    }
}
