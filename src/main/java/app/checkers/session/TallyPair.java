package app.checkers.session;

/**
 * One tally per colour over the same board.
 */
public class TallyPair {
    public Tally white;
    public Tally black;
}
