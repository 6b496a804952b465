package app.chess.search2;

/**
 * A table of power-of-two size holding {@link UndoState} entries.
 */
public class HistoryTable {

    // Powers of two selectable as table sizes
    public static final int[] powersOfTwo = {
            0x1, 0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80,
            0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000, 0x8000,
            0x10000, 0x20000, 0x40000, 0x80000, 0x100000, 0x200000, 0x400000,
            0x800000, 0x1000000, 0x2000000, 0x4000000, 0x8000000, 0x10000000,
            0x20000000, 0x40000000, Integer.MIN_VALUE, 0x0
    };

    public int size;                // Number of entries in the table
    public UndoState[] entries;     // Table entries

    /**
     * Resets every entry whose hash key is set.
     */
    public void clearEntries() {
        // A hashKey of 0 marks an empty entry, so it is skipped; the fields inherited from Move
        // are not reset.
        for (int i = 0; i < size; i++) {
            if (entries[i].hashKey != 0) {
                entries[i].hashKey = 0L;
                entries[i].blackKey = 0L;
                entries[i].kingKey = 0L;
                entries[i].score = 0;
                entries[i].depth = 0;
            }
        }
    }

    /**
     * Initializes the history table with a power-of-two size.
     *
     * @param n Exponent to select one of the predefined powers of two, clamped to 1..30
     */
    public HistoryTable(int n) {
        if (n < 1) n = 1;
        if (n > 30) n = 30;

        // powersOfTwo[n] equals 1 << n; n = 12 gives 4096 entries, and the clamp keeps the size at
        // least 2.
        size = powersOfTwo[n];
        entries = new UndoState[size];

        // Every slot is filled, so clearEntries never meets null.
        for (int i = 0; i < size; i++) {
            entries[i] = new UndoState();
        }
    }
}
