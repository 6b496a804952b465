package app.chess.search2;

/**
 * An entry of the {@link HistoryTable}: a move together with a stored key and values.
 */
public class UndoState extends Move {

    public long hashKey;        // Entry is empty while this is 0
    public long blackKey;
    public long kingKey;
    public short score;
    public byte depth;

    /**
     * Stores the given values and copies the fields of {@code nextMove}.
     */
    public void set(long hashKey, long blackKey, long kingKey, int score, int depth, Move nextMove) {
        this.hashKey = hashKey;
        this.blackKey = blackKey;
        this.kingKey = kingKey;
        // Narrowing casts keep only the low 16 and 8 bits of score and depth.
        this.score = (short) score;
        this.depth = (byte) depth;

        fromPos = nextMove.fromPos;
        toPos = nextMove.toPos;
        occupancy = nextMove.occupancy;
        pieceBits = nextMove.pieceBits;
        flags = nextMove.flags;
    }
}
