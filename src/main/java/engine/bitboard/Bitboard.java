/*
 * Holds a checkers position as four bit masks, one bit per dark square. It prints the position as
 * an 8-line grid, using squareIndex to map each board square to its bit.
 */
package engine.bitboard;

public class Bitboard {
    public int whiteMen;
    public int blackMen;
    public int whiteKings;
    public int blackKings;

    /**
     * Marks the light squares in squareIndex, which hold no bit.
     */
    public static int NONE = -1;

    /**
     * Bit index of each dark square by row and column, {@link #NONE} on light
     * squares; row 7 holds bits 0 to 3.
     */
    public static int[][] squareIndex = {
        {NONE, 28, NONE, 29, NONE, 30, NONE, 31},
        {24, NONE, 25, NONE, 26, NONE, 27, NONE},
        {NONE, 20, NONE, 21, NONE, 22, NONE, 23},
        {16, NONE, 17, NONE, 18, NONE, 19, NONE},
        {NONE, 12, NONE, 13, NONE, 14, NONE, 15},
        {8, NONE, 9, NONE, 10, NONE, 11, NONE},
        {NONE, 4, NONE, 5, NONE, 6, NONE, 7},
        {0, NONE, 1, NONE, 2, NONE, 3, NONE},
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Row 0 prints first and holds bits 28 to 31, so bit 0 appears at the start of the last
        // line.
        for(int y=0; y < 8; y++) {
            for(int x=0; x < 8; x++) {
                int idx = squareIndex[y][x];
                String ch;
                if (idx == NONE) {
                    ch = "_";
                } else {
                    int badge = 1 << idx;
                    // A square set in more than one mask prints the first match, checking black
                    // kings, black men, white kings, then white men.
                    if ((blackKings & badge) != 0) {
                        ch = "B";
                    } else if ((blackMen & badge) != 0) {
                        ch = "b";
                    } else if ((whiteKings & badge) != 0) {
                        ch = "W";
                    } else if ((whiteMen & badge) != 0) {
                        ch = "w";
                    } else {
                        ch = "x";
                    }
                }
                sb.append(ch);
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
