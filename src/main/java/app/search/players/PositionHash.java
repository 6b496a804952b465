package app.search.players;

/**
 * The key of a position: its white, black and king bitboards.
 */
public class PositionHash {

    public int white;
    public int black;
    public int kings;

    public void setPosition(int white, int black, int kings) {
        this.white = white;
        this.black = black;
        this.kings = kings;
    }
}
