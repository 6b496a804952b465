package app.search.players;

/**
 * A transposition table slot: the position keys, the search depth and score, and the best move,
 * which the search plays straight from the entry.
 */
public class TableEntry extends Move {

    public int depth;
    public int hashKey;
    public int blackKey;
    public int kingKey;
    public short score;

    public TableEntry() {
        super(0, 0, 0, 0, 0, 0);
    }

    public void store(int hash, int black, int kings, int score, int depth, Move move) {
        this.hashKey = hash;
        this.blackKey = black;
        this.kingKey = kings;
        this.score = (short) score;
        this.depth = depth;
        this.from = move.from;
        this.to = move.to;
        this.captured = move.captured;
        this.kingToggle = move.kingToggle;
    }
}
