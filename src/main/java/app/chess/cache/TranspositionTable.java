package app.chess.cache;

public class TranspositionTable extends TableBase {

    /**
     * Math.pow returns a double, and casting 4096.0 to int is exact, so tableSize is 4096.
     */
    public static final int tableSize = (int) Math.pow(2.0, 12.0); // 4096 entries

    static {
        // The arrays are allocated here and not kept.
        int size = tableSize;
        int[] keys = new int[size];
        int[] values = new int[size];
    }

    /**
     * Does nothing.
     */
    public static void init() {
    }

}
