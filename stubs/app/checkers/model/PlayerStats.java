package app.checkers.model;

/**
 * Stand-in for the game services' player statistics: the Elo rating and the won, lost and drawn
 * games that the leaderboards and achievements are drawn from.
 */
public class PlayerStats {

    /** The highest rating the game keeps (set by the settings). */
    public static int ratingLimit;

    public double rating;
    public int wins;
    public int losses;
    public int draws;

    public int gamesPlayed() {
        return wins + losses + draws;
    }

    /** Points in the draughts way: 2 for a win, 1 for a draw. */
    public int score() {
        return 2 * wins + draws;
    }

    /** Wins per loss; with no loss, the wins themselves. */
    public double ratio() {
        return wins / (double) Math.max(losses, 1);
    }
}
