package app.util;

/**
 * Whether the app logs in detail.
 */
public class LogConfig {
    public static boolean verbose;
}
