/*
 * Computer player that is driven by repeated calls to think and makes at most one move per call. A
 * call either replays the next stored step of an earlier multi-step result or searches the
 * controller's legal moves and plays the first step of the best sequence. Search results with more
 * than one step are kept in pending, minus their first step, so later calls can play them out
 * without searching again. Each search that runs records its elapsed time in timings.
 */
package checkers.search;

import app.checkers.session.AiThread;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;
import app.util.Clock;
import app.util.Duration;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * Computer player: searches for the best move sequence and plays it
 * out one step at a time.
 */
public class AiPlayer extends AiThread {
    public List<Duration> timings;
    public MoveSequence pending;

    public AiPlayer(int searchDepth) {
        timings = new ArrayList<>();
        pending = new MoveSequence();
        depth = searchDepth;
        searcher = new Searcher(this);
    }


    @Override
    @SneakyThrows
    public void think() {
        List<Move> moves;

        beginTurn();

        // An enabled player state is switched off and any leftover sequence is dropped, so replay
        // never continues from a stale result.
        if (playerState.enabled) {
            playerState.enabled = false;
            pending = new MoveSequence();
        }

        // if there's a sequence left to play out, play its next step
        // instead of searching again

        if (pending.moves.size() > 0 && !playerState.enabled) {
            // Steps are consumed from the front, so pending shrinks by one on every replaying
            // call.
            Move m = pending.moves.get(0);
            pending.moves.remove(0);
            sleep(100);
            playerState.controller.tryMove(m.from, m.to);
        } else {
            moves = this.playerState.controller.legalMoves;
            if (moves.size() > 0) {
                Move m;
                m = moves.get(0);
                // With exactly one legal move, that move is played without searching, and nothing
                // is added to timings.
                if (moves.size() > 1) {
                    Clock start = Clock.now();
                    // A depth below 1 is rejected; SneakyThrows lets this checked exception escape
                    // think.
                    if (1 > this.depth) {
                        throw new Exception("Depth cannot be less then 1");
                    }
                    MoveSequence best = this.searchMove(this.depth);
                    if (best == null) {
                        throw new Exception("Best root cannot be null.");
                    }
                    Clock stop = Clock.now();
                    // Elapsed wall time in milliseconds, taken only around the search itself.
                    Duration time = new Duration(stop.millis() - start.millis());
                    this.timings.add(time);
                    m = best.moves.get(0);
                    // Pending is replaced only for multi-step results; removing index 0 leaves the
                    // next step at the front for the following call.
                    if (best.moves.size() > 1) {
                        this.pending = best;
                        this.pending.moves.remove(0);
                    }
                    if (m == null) {
                        throw new Exception("null");
                    }
                }

                // A freshly searched move waits 1000 ms, while a replayed step waits only 100 ms.
                sleep(1000);
                playerState.controller.tryMove(m.from, m.to);
            }
        }

    }
}
