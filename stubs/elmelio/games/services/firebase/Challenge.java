package elmelio.games.services.firebase;

/**
 * Stand-in for a Firebase matchmaking challenge: the challenger's name and Elo rating (either may
 * be missing).
 */
public class Challenge {

    public String pn;
    public Integer el;
}
