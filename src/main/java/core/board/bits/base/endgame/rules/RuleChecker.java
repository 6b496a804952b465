package core.board.bits.base.endgame.rules;

import app.checkers.session.Board;
import app.checkers.session.Tally;
import app.checkers.session.TallyPair;

/**
 * Bit helpers over the 32 dark-square masks, read from the tables that
 * engine.bitboard.BitTables fills once.
 */
public class RuleChecker {
    // Index of the lowest / highest set bit of a byte, -1 for 0.
    public static byte[] lowBitTable;
    public static byte[] highBitTable;
    // Set bits of a 16-bit value.
    public static byte[] bitCountTable;
    // A 16-bit value with its bits reversed.
    public static int[] mirrorTable;

    public static int countBits(int bits) {
        return bitCountTable[bits & 0xFFFF] + bitCountTable[bits >>> 16];
    }

    /**
     * Reverses all 32 bits, which turns the board half round: bit i goes to bit 31 - i.
     */
    public static int mirror(int bits) {
        return (mirrorTable[bits & 0xFFFF] << 16) | mirrorTable[bits >>> 16];
    }

    /**
     * Index of the lowest set bit, or -1 for 0.
     */
    public static int lowestBit(int bits) {
        for (int shift = 0; shift < 32; shift += 8) {
            int b = (bits >>> shift) & 0xFF;
            if (b != 0) {
                return shift + lowBitTable[b];
            }
        }
        return -1;
    }

    /**
     * Kings only (no men), 3 against 1 in either colour: the long countdown. The tallies hold men
     * plus kings in ownPieces and men in opponentPieces.
     */
    public static boolean matchesPattern(Board board, TallyPair tallies) {
        return kings(tallies.white, 3) && kings(tallies.black, 1) || kings(tallies.black, 3) && kings(tallies.white, 1);
    }

    /**
     * Kings only, 2 against 2, 2 against 1 or 1 against 1: the short countdown.
     */
    public static boolean matchesPattern(TallyPair tallies) {
        return (kings(tallies.white, 1) || kings(tallies.white, 2)) && (kings(tallies.black, 1) || kings(tallies.black, 2));
    }

    private static boolean kings(Tally t, int count) {
        return t.ownPieces == count && t.opponentPieces == 0;
    }
}
