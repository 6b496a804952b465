package app.checkers.core;

public class SharedState {
    /**
     * Held by every AI search, so that only one runs at a time on the shared engines.
     */
    public static final Object searchLock = new Object();
}
