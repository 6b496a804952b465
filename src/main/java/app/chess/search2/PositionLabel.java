package app.chess.search2;

import lib.text.builder.util.StringUtil;

/**
 * A move together with its text label and the names of the squares set in {@code pieceBits}.
 */
public class PositionLabel extends Move {

    public String label;        // Origin and target square names joined by "-" or ":"
    public String[] names;      // Names of the squares set in pieceBits

    /**
     * Constructor that auto-generates label and names from a Move object.
     *
     * @param move Source move object
     */
    public PositionLabel(Move move) {
        super(move);
        // Reads fromPos, toPos and pieceBits, so it must run after super(move) has copied them.
        buildLabel();
        loadNames();
    }

    /**
     * Constructor for manually specifying the label while cloning Move fields.
     *
     * @param move  Source move object
     * @param label Explicit label to use
     */
    public PositionLabel(Move move, String label) {
        super(move);
        this.label = label;
        loadNames();
    }

    /**
     * Collects the names of the squares set in {@code pieceBits}.
     */
    public void loadNames() {
        if (pieceBits == 0) {
            names = new String[0];
        } else {
            // Holds at most 20 squares; more than 20 set bits among squares 0..49 throw
            // ArrayIndexOutOfBoundsException.
            int[] squares = new int[20];
            int index = 0;

            // Squares are scanned in ascending order, so names come out sorted by square index.
            for (int i = 0; i < 50; i++) {
                if ((pieceBits & Board.bitMasks[i]) != 0L) {
                    squares[index++] = i;
                }
            }

            names = new String[index];
            for (int i = 0; i < names.length; i++) {
                names[i] = Board.squareNames[squares[i]];
            }
        }
    }

    /**
     * Builds the label from the origin and target square names, joined by ":" when
     * {@code pieceBits} is set and by "-" otherwise.
     */
    public void buildLabel() {
        String fromLabel = Board.squareNames[fromPos];
        String toLabel = Board.squareNames[toPos];
        long captureMask = pieceBits;

        // Origin name a and target name b give "a-b", or "a:b" when pieceBits is nonzero.
        label = StringUtil.appendAndBuild(new StringBuilder().append(fromLabel), (captureMask == 0) ? "-" : ":", toLabel);
    }

    /**
     * Returns the coordinates of the origin and target squares.
     *
     * @return Two-dimensional byte array of position coordinates
     */
    public byte[][] coordinates() {
        byte[][] result = new byte[2][2];

        // The allocated inner arrays are replaced by references to Board.squareCodes entries, so
        // writes to result change the shared table.
        result[0] = Board.squareCodes[fromPos];
        result[1] = Board.squareCodes[toPos];

        return result;
    }
}
