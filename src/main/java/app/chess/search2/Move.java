package app.chess.search2;

/**
 * A move: origin and target squares, two bitmasks and a short value.
 */
public class Move {

    /**
     * Mutable and static, so a change affects every move built afterwards with the no-argument
     * constructor.
     */
    public static byte defaultSquare = 50;  // Square value set by the no-argument constructor

    public byte fromPos;      // Origin square index
    public byte toPos;        // Target square index
    public long occupancy;    // XOR of the three source bitmasks given to the constructor
    public long pieceBits;
    public short flags;

    /**
     * Constructs a move with flags set to 0.
     */
    public Move(int fromPos, int toPos, long src1, long src2, long pieces, long src3) {
        this(fromPos, toPos, src1, src2, pieces, src3, (short) 0);
    }

    /**
     * Constructs a fully specified move, including flags.
     */
    public Move(int fromPos, int toPos, long src1, long src2, long pieces, long src3, short flags) {
        // The byte casts keep the low 8 bits; values above 127 become negative.
        this.fromPos = (byte) fromPos;
        this.toPos = (byte) toPos;
        // A bit survives when it is set in an odd number of the three masks: 0b0011 ^ 0b0101 ^
        // 0b0000 = 0b0110; pieces is not included.
        this.occupancy = src1 ^ src2 ^ src3;
        this.pieceBits = pieces;
        this.flags = flags;
    }

    /**
     * Constructs a move whose origin and target squares are {@link #defaultSquare}.
     */
    public Move() {
        // Only the squares are set; the masks and flags stay 0.
        toPos = fromPos = defaultSquare;
    }

    /**
     * Copy constructor for duplicating an existing move.
     */
    public Move(Move move) {
        this.fromPos = move.fromPos;
        this.toPos = move.toPos;
        this.occupancy = move.occupancy;
        this.pieceBits = move.pieceBits;
        this.flags = move.flags;
    }

    /**
     * Sets the fields of an existing move instance.
     */
    public void setMove(int fromPos, int toPos, long src1, long src2, long pieces, long src3, short flags) {
        this.fromPos = (byte) fromPos;
        this.toPos = (byte) toPos;
        this.occupancy = src1 ^ src2 ^ src3;
        this.pieceBits = pieces;
        this.flags = flags;
    }
}
