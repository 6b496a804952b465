package app.checkers.services;

/**
 * Whether the app signs in to the game services (leaderboards, achievements).
 */
public class ServicesConfig {
    public static boolean enabled;
}
