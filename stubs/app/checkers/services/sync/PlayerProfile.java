package app.checkers.services.sync;

import app.checkers.model.PlayerStats;

/**
 * Stand-in for a player's profile on the game services: the name, the statistics and the number of
 * sponsors.
 */
public class PlayerProfile {

    public final String name;
    public final PlayerStats stats;
    public int sponsors;

    public PlayerProfile(String name, PlayerStats stats) {
        this.name = name;
        this.stats = stats;
    }

    public PlayerStats getStats() {
        return stats;
    }

    public int sponsors() {
        return sponsors;
    }

    public boolean isCurrentPlayer(String playerName, boolean ignoreCase) {
        if (name == null)
            return false;
        return ignoreCase ? name.equalsIgnoreCase(playerName) : name.equals(playerName);
    }
}
