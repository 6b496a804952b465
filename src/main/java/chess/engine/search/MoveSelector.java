/*
 * Picks a move for the caller from a list of MoveSequence objects by running a root search on a
 * CheckersEngine. loadPosition must first give the engine a position built from a BaseBoard.
 * chooseMove then scores every engine root move and picks at random among the top scores. It plays
 * that move on the engine and maps its start and end squares back to one of the caller's
 * sequences. The engine's lock guards its searching and stopped flags, so only one chooseMove
 * searches at a time.
 */
package chess.engine.search;

import app.checkers.core.Position;
import app.chess.search.CheckersEngine;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;
import app.search.players.MoveNode;
import lib.text.builder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * helps in the book phase - select a move from the options
 */

public class MoveSelector {
    public CheckersEngine engine;

    // square names in board order
    static {
        String[] squares = {
                "b8", "d8", "f8", "h8",
                "a7", "c7", "e7", "g7",
                "b6", "d6", "f6", "h6",
                "a5", "c5", "e5", "g5",
                "b4", "d4", "f4", "h4",
                "a3", "c3", "e3", "g3",
                "b2", "d2", "f2", "h2",
                "a1", "c1", "e1", "g1"
        };
    }

    /**
     * Returns null if the engine is already searching, has no moves or is stopped, if it is
     * stopped during the search, or if no sequence matches.
     */
    public MoveSequence chooseMove(List moves, int depth) {
        engine.lock.lock();
        try {
            if (engine.searching || engine.moves.isEmpty() || engine.stopped) {
                return null;
            }
            // Setting the flag under the lock makes a second concurrent call see searching and
            // return null instead of searching too.
            engine.searching = true;
        } finally {
            engine.lock.unlock();
        }

        // Collects every root move tied at the best score found so far.
        ArrayList<MoveNode> best = new ArrayList<>(12);
        if (engine.moves.size() > 1) {
            // 32 marks an empty entry, squares are 0-31
            engine.killerFrom[1] = 32;
            engine.killerTo[1] = 32;
            engine.secondKillerFrom[1] = 32;
            engine.secondKillerTo[1] = 32;
            int bestScore = -20000;
            for (int i = 0; i < engine.moves.size(); i++) {
                MoveNode candidate = engine.moves.get(i);
                engine.killerFrom[2] = 32;
                engine.killerTo[2] = 32;
                engine.secondKillerFrom[2] = 32;
                engine.secondKillerTo[2] = 32;
                engine.applyMove(candidate, engine.sideToMove);
                // narrow-window test first, full re-search only if the move looks better
                int score = -engine.search(-(bestScore + 1), -bestScore + 1, depth, 1, engine.sideToMove ^ 1);
                // The re-search keeps the narrow test's score as its bound on one side and -20000
                // on the other.
                if (score > bestScore) {
                    score = -engine.search(-20000, -score, depth, 1, engine.sideToMove ^ 1 ^ 2);
                }
                engine.undoMove(candidate, engine.sideToMove);
                // The tie test must come before the improvement test; once bestScore is raised, an
                // improving move would also match and be added twice.
                if (score == bestScore) {
                    best.add(candidate);
                }
                if (score > bestScore) {
                    best.clear();
                    best.add(candidate);
                    bestScore = score;
                }
            }
        } else {
            // A lone root move is taken without searching.
            best = engine.moves;
        }

        MoveNode n;
        engine.lock.lock();
        try {
            if (engine.stopped) {
                engine.searching = false;
                return null;
            }
            // Under the lock, a stop that arrived during the search discards the result; otherwise
            // a random pick among the ties is played on the engine, so the engine position
            // advances by the chosen move.
            n = best.get(engine.random.nextInt(best.size()));
            engine.searching = false;
            engine.makeMove(n.notation);
        } finally {
            engine.lock.unlock();
        }

        // ends[0] holds the coordinates of the start square and ends[1] those of the end square.
        byte[][] ends = n.squares();

        for (MoveSequence ms : (List<MoveSequence>) moves) {
            // One-step sequences match on their only step's from and to; longer sequences match on
            // their first from and last to. The first match in list order wins.
            if (ms.size() == 1 && ms.firstMove().from.matches(new Position(ends[0][0], ends[0][1]))
                    && ms.firstMove().to.matches(new Position(ends[1][0], ends[1][1]))) {
                return ms;
            }
            if (ms.firstMove().from.matches(new Position(ends[0][0], ends[0][1]))
                    && ms.lastMove().to.matches(new Position(ends[1][0], ends[1][1]))) {
                return ms;
            }
        }
        return null;
    }

    public MoveSelector() {
        // Calling reset here ensures the engine is never null.
        this.reset();
    }

    public void reset() {
        // A new engine drops any loaded position, killer tables and searching or stopped state.
        this.engine = new CheckersEngine();
    }

    public void loadPosition(BaseBoard board, boolean computerIsBlack) {
        byte[] pos = board.squares();
        String p = "";

        // Each square code becomes one character: 9 gives W, 10 gives B, 1 gives w, 2 gives b, and
        // anything else gives a dot. For example, codes 1, 0, 10 build "w.B".
        for(int i = 0; i < pos.length; ++i) {
            if (pos[i] == 9) {
                p = StringUtil.builderOf(p).append("W").toString();
            } else if (pos[i] == 10) {
                p = StringUtil.builderOf(p).append("B").toString();
            } else if (pos[i] == 1) {
                p = StringUtil.concat(p, "w");
            } else if (pos[i] == 2) {
                p = StringUtil.builderWith(p, "b").toString();
            } else {
                p = StringUtil.builderOf(p).append(".").toString();
            }
        }

        StringBuilder sb = (new StringBuilder()).append(p);
        // One side character follows the square characters, "w" when computerIsBlack and otherwise
        // "b", so the example above becomes "w.Bw".
        if (computerIsBlack) {
            sb.append("w");
        } else {
            sb.append("b");
        }

        String hash = sb.toString();
        this.engine.loadPosition(hash);
    }
}
