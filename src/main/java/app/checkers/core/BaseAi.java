package app.checkers.core;

import app.util.ThreadUtil;

/**
 * A computer player's base: the depth it searches to, and the pauses it makes around its moves so
 * that a person can follow them.
 */
public class BaseAi {
    public int depth;
    /** when the current turn began, in milliseconds */
    public long turnStart;

    public void sleep(int millis) {
        ThreadUtil.sleep(millis);
    }

    /**
     * Marks the start of a turn.
     */
    public void beginTurn() {
        turnStart = System.currentTimeMillis();
    }
}
