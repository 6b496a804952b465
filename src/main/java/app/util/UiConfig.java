package app.util;

/**
 * Whether moves are animated on the board.
 */
public class UiConfig {
    public static boolean animations = true;
}
