/*
 * Runs an AI turn on a thread: run calls think and logs any exception under the "AI" tag instead
 * of letting it escape, and searchMove hands the depth to the searcher, which must be assigned
 * first.
 */
package app.checkers.session;

import android.util.Log;

import app.checkers.core.BaseAi;

public class AiThread extends BaseAi implements Runnable {

    public Searcher searcher = null;
    public PlayerState playerState = null;

    public void think() {
        // not meant to run on this class itself
        throw null;
    }

    public MoveSequence searchMove(int maxDepth) throws Exception {
        return searcher.search(maxDepth);
    }

    public void run() {
        try {
            think();
        } catch (Exception e) {
            Log.e("AI", "Error on making move", e);
            e.printStackTrace();
        }
    }
}
