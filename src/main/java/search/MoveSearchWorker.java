/*
 * Picks and plays one move per think call for a computer player, pausing before each move. The
 * rest of a chosen multi-step line is stored and replayed one move per call before any new choice
 * is made. A new choice falls through several sources in order: the game history, an endgame
 * chooser when the piece counts match its pattern, then a depth-limited search. That search's
 * depth is capped by piece count, and above eight plies it uses a shared static selector. Errors
 * leave as unchecked throwables.
 */
package search;

import app.checkers.core.Color;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import velreza.game.GameHistory;
import chess.engine.search.MoveSelector;
import app.search.players.SearchPlayer;
import velreza.game.JumpRuleSingleton;
import engine.bitboard.MoveChooser;
import app.util.Clock;
import app.util.Duration;
import app.util.ThreadUtil;

import java.util.List;

public class MoveSearchWorker extends SearchPlayer {

    /** Selects moves.  */
    public static MoveSelector searcher2;

    /**
     * Construct to search up to a given depth ply.
     */
    public MoveSearchWorker(int depth) {
        super(depth);
    }

    /**
     * Search for and make a move. Search limited to the configured depth.
     */
    @Override
    public void think() {
        try {
            beginTurn();
            ThreadUtil.sleep(1000L);
            // When the player state is flagged enabled, the flag is cleared and any stored line
            // dropped, so the choice starts over.
            if (playerState.enabled) {
                playerState.enabled = false;
                currentLine = new MoveSequence();
            }
            // Still have moves in a prepared line?
            if (currentLine.moves.size() > 0 && ! playerState.enabled) {
                // Yes.
                // Get next move in series.
                Move move = currentLine.moves.get(0);
                currentLine.moves.remove(0);
                int wait_time = 1000;
                sleep(wait_time);
                // Make the next move.
                playerState.controller.tryMove(move.from, move.to);
                return;
            }
            // No prepared line
            // Get best choice from complete list of possible moves within state.
            List<MoveSequence> lines = playerState.controller.lines;
            if (lines.size() > 0) {
                // The first listed line is the default; its remaining moves are stored so later
                // calls play them without searching.
                Move best_result = lines.get(0).moves.get(0);
                currentLine = new MoveSequence(lines.get(0));
                currentLine.moves.remove(0);

                int tableDepth;
                // A single legal line is played at once; only a real choice consults the sources
                // and records the time.
                if (lines.size() > 1) {
                    Clock time_start = Clock.now();
                    // Have a set of moves to choose from.
                    if (this.depth < 1) {
                        throw new Exception("Depth cannot be less then 1");
                    }

                    // The preference for game history
                    MoveSequence ab_result = GameHistory.instance.findMove(playerState.controller.record, lines);
                    if (ab_result == null) {
                        Board b = playerState.controller.gameState;
                        int depth = this.depth;
                        int total_men = b.blackMen + b.whiteMen;

                        // The preference for end-game bitTables.
                        List<MoveSequence> moves;
                        // The endgame chooser is asked only when the counts of men and kings of
                        // each colour match its pattern, and it may still return null.
                        if (JumpRuleSingleton.getInstance().matchesPattern(b.whiteMen, b.blackMen,
                                b.whiteKings, b.blackKings)) {
                            MoveChooser chooser = JumpRuleSingleton.getInstance();
                            moves = playerState.controller.lines;
                            ab_result = chooser.chooseBestMove(
                                    moves, playerState.controller.generator,
                                    playerState.controller.turn == Color.WHITE);
                        }

                        if (ab_result == null) {
                            // Up to eight plies the player's own searcher runs at the configured
                            // depth, except that depth 8 drops to 7 while more than two men
                            // remain. So depth 8 with 5 men searches 7 plies, but with 2 men it
                            // searches the full 8.
                            if (depth <= 8) {
                                if (depth == 8 && total_men > 2) {
                                    tableDepth = 7;
                                } else {
                                    tableDepth = depth;
                                }
                                ab_result = searcher.search(tableDepth);
                            } else {
                                // Beyond eight plies the depth is 7 while at least two men remain
                                // and the configured depth otherwise; depth 10 with 12 men
                                // searches 7.
                                if (depth > 8 && total_men >= 2) {
                                    tableDepth = 7;
                                } else if (depth > 9 && total_men > 1) {
                                    tableDepth = 9;
                                } else {
                                    tableDepth = depth;
                                }
                                moves = playerState.controller.lines;
                                // The selector is static, so it is created once and shared by
                                // every worker; each use reloads the current board and side first.
                                if (MoveSearchWorker.searcher2 == null) {
                                    MoveSearchWorker.searcher2 = new MoveSelector();
                                }
                                MoveSearchWorker.searcher2.loadPosition((BaseBoard) b, playerState.color == Color.WHITE);
                                ab_result = MoveSearchWorker.searcher2.chooseMove(moves, tableDepth);
                                // The selector's engine keeps rules of its own: a pick that is none of these lines leaves
                                // the choice to the search.
                                if (ab_result == null) ab_result = searcher.search(tableDepth);
                            }
                        }
                    }

                    // If every source comes back empty, the turn aborts with an exception rather
                    // than playing the default line.
                    if (ab_result == null) {
                        throw new Exception("Best root cannot be null.");
                    }
                    Clock time_end = Clock.now();
                    // The elapsed time covers history lookup, chooser and search alike.
                    Duration time_taken = new Duration(time_end.millis() - time_start.millis());
                    timings.add(time_taken);

                    // The chosen line replaces the default one: its first move is played now and
                    // the rest kept for later calls.
                    best_result = ab_result.moves.get(0);
                    currentLine = new MoveSequence(ab_result);
                    currentLine.moves.remove(0);
                    if (best_result == null) {
                        throw new Exception("null");
                    }
                }
                // Apply last move.
                int wait_time = 1000;
                sleep(wait_time);
                playerState.controller.tryMove(best_result.from,
                        best_result.to);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
