package app.util;

/**
 * A span of time in milliseconds, such as the time a search took.
 */
public class Duration {
    public final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }
}
