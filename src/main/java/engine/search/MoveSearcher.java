/*
 * Plays one move per think call for a search-driven player. A chosen line is kept in currentLine,
 * and its moves are played one at a time on later calls. When that line is empty, the first of the
 * controller's lines is taken. When there are several lines, a search on searcher3 picks one
 * instead, at a depth adjusted by the pieces left. Each search's elapsed time is added to timings.
 */
package engine.search;

import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;
import app.search.players.SearchPlayer;
import app.util.Clock;
import app.util.Duration;
import lombok.SneakyThrows;

import java.util.List;

public class MoveSearcher extends SearchPlayer {

    public MoveSearcher(int depth) {
        super(depth);
    }

    /**
     * One searcher and evaluator serve every search; mode is set before each call.
     */
    public Searcher searcher3 = new Searcher(this, new Evaluator());

    @Override
    public void pauseAfterMove() {
        // A shorter pause than the one before a searched or first move.
        sleep(100);
    }

    @Override
    public void pauseBeforeMove() {
        sleep(1000);
    }

    @Override
    public void waitForSearch() {
        return;
    }

    @Override
    @SneakyThrows
    public void think() {
        int depth = this.depth;
        beginTurn();
        // Clearing enabled also drops any queued moves.
        if (playerState.enabled) {
            playerState.enabled = false;
            currentLine = new MoveSequence();
        }
        // enabled is false here on either path, so only the queued moves decide this branch.
        if (currentLine.moves.size() > 0 && !playerState.enabled) {
            Move nextMove = currentLine.moves.get(0);
            currentLine.moves.remove(0);
            pauseAfterMove();
            playerState.controller.tryMove(nextMove.from, nextMove.to);
        } else {
            List<MoveSequence> playerLines = playerState.controller.lines;
            if (playerLines.size() > 0) {
                MoveSequence bestRoot = null;

                // The first line's first move is the default, and its remaining moves are queued.
                Move move = playerLines.get(0).moves.get(0);
                currentLine = new MoveSequence(playerLines.get(0));
                currentLine.moves.remove(0);
                if (playerLines.size() > 1) {
                    Clock start = Clock.now();

                    Searcher searcher;
                    if (depth < 1) {
                        throw new Exception("Depth cannot be less then 1");
                    }
                    Board board = playerState.controller.gameState;
                    int wPieces = board.whiteMen + board.whiteKings;
                    int bPieces = board.blackMen + board.blackKings;
                    int totalPieces = wPieces + bPieces;
                    int totalMen = board.whiteMen + board.blackMen;
                    // Depths 1 to 7 run as given in mode 0; depth 8 drops to 7 when more than two
                    // men remain.
                    if (depth >= 1 && depth <= 7) {
                        searcher = searcher3;
                        searcher.mode = 0;
                    } else if (depth == 8) {
                        if (totalMen > 2) {
                            depth = 7;
                        }
                        searcher = searcher3;
                        searcher.mode = 0;
                    } else if (depth == 9) {
                        if (totalPieces > 19) {
                            searcher3.mode = 0;
                        } else {
                            searcher3.mode = 1;
                        }
                        // E.g. depth 9 with three men goes to 8, then 7, then 6 after the
                        // decrement; with no men it searches at 8.
                        if (depth >= 9 && totalMen > 0) {
                            depth = 8;
                        }
                        if (depth >= 8 && totalMen > 2) {
                            depth = 7;
                        }
                        searcher = searcher3;
                        depth -= 1;
                    } else {
                        // For depth 10 or more, mode ends as 1 whichever branch runs, and depth
                        // drops by 2, e.g. 12 to 10.
                        searcher = searcher3;
                        if (totalPieces > 19) { // Opening
                            searcher3.mode = 0;
                        } else { // Midgame endgame
                            searcher3.mode = 1;
                        }
                        searcher = searcher3;
                        searcher.mode = 1;
                        depth -= 2;
                    }
                    bestRoot = searcher.search(depth);
                    if (bestRoot == null) {
                        throw new Exception("Best root cannot be null.");
                    } else {
                        Clock endTime = Clock.now();
                        Duration duration = new Duration(endTime.millis() - start.millis());
                        timings.add(duration);
                        // The found line replaces the default: its first move is played now and
                        // the rest are queued.
                        move = bestRoot.moves.get(0);
                        currentLine = new MoveSequence(bestRoot);
                        currentLine.moves.remove(0);
                    }
                    if (move == null) {
                        throw new Exception("null");
                    }
                }

                pauseBeforeMove();
                playerState.controller.tryMove(move.from, move.to);
                return;
            }
        }

        return;

    }
}
