package app.util;

/**
 * A moment of the current game, in milliseconds since the game's clock was last reset.
 */
public class Clock {
    public static long origin = System.currentTimeMillis();

    public final long millis;

    public Clock(long millis) {
        this.millis = millis;
    }

    public static void reset() {
        origin = System.currentTimeMillis();
    }

    public static Clock now() {
        return new Clock(System.currentTimeMillis() - origin);
    }

    public long millis() {
        return millis;
    }
}
