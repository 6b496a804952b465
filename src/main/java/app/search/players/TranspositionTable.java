package app.search.players;

/**
 * A table of 2^bits entries, all allocated up front, so a slot is found with hash & (size - 1).
 */
public class TranspositionTable {

    public int size;
    public TableEntry[] entries;

    public TranspositionTable(int bits) {
        size = 1 << bits;
        entries = new TableEntry[size];
        for (int i = 0; i < size; i++) {
            entries[i] = new TableEntry();
        }
    }

    /**
     * Empties every slot: a depth of 0 never satisfies a probe, which searches with depth 1 or more.
     */
    public void clear() {
        for (TableEntry entry : entries) {
            entry.depth = 0;
            entry.hashKey = 0;
            entry.blackKey = 0;
            entry.kingKey = 0;
            entry.score = 0;
        }
    }
}
