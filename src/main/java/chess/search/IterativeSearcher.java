package chess.search;

import app.checkers.core.Color;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import velreza.game.GameHistory;
import app.search.players.SearchPlayer;
import chess.search.filter.MaskedRootSelector;
import app.util.Clock;
import app.util.Duration;

import java.util.List;

/**
 * Search player that follows its chosen line and searches when several lines are possible.
 */
public class IterativeSearcher extends SearchPlayer {
  /**
   * Shared by every instance and created on the first search deeper than 8, so board state
   * recorded by one player stays in the selector for the next.
   */
  public static MaskedRootSelector rootSelector;

  @Override
  public void think() {
    try {
      beginTurn();

      // Setting the flag false here means the check below always sees it false.
      if (playerState.enabled) {
        // allows player to resume interrupted line, else reset line.
        playerState.enabled = false;
        currentLine = new MoveSequence();
      }

      // Plays the next stored move without searching, so a multi-step line chosen earlier is
      // finished one move per turn.
      if (currentLine.moves.size() > 0 && !playerState.enabled) {
        Move move = currentLine.moves.get(0);
        currentLine.moves.remove(0);
        pauseAfterMove();
        playerState.controller.tryMove(move.from, move.to);
        return;
      } else {
        List<MoveSequence> lines = playerState.controller.lines;

        // no lines: no more legal moves, end game
        if (lines.size() > 0) {
          // With exactly one line, its first move is played directly and no search or timing
          // happens.
          Move move = lines.get(0).moves.get(0);
          currentLine = new MoveSequence(lines.get(0)); // copy the variant
          currentLine.moves.remove(0); // remove head of sequence, same as above.

          if (lines.size() > 1)  { // more then one move
            Clock start = Clock.now();
            if (depth < 1) throw new Exception("Depth cannot be less then 1");
            // The history lookup is tried first; searching runs only when it returns null.
            MoveSequence best = GameHistory.instance.findMove(playerState.controller.record, lines);

            if (best == null) {
              Board board = playerState.controller.gameState;
              int level = depth;
              // Only men are counted, so kings never affect the depth adjustment.
              int totalMen = board.whiteMen + board.blackMen;

              if (level <= 8) {
                // Depth 8 is lowered to 7 while more than two men remain.
                if (level == 8 && totalMen > 2) level--;
                best = searcher.search(level);
              } else {
                // Any depth above 8 becomes 7 while at least two men remain; otherwise the depth
                // passes through unchanged.
                if (level > 8 && totalMen >= 2) level = 7;
                else if (level > 9 && totalMen > 1) level = 9;
                List<MoveSequence> rootMoves = playerState.controller.lines;
                if (rootSelector == null) rootSelector = new MaskedRootSelector();
                // The selector records the current board before choosing, and the board must be a
                // BaseBoard for this cast.
                rootSelector.loadPosition((BaseBoard) board, playerState.color == Color.WHITE);
                best = rootSelector.chooseMove(rootMoves, level);
                // The selector's engine keeps rules of its own: a pick that is none of these lines
                // leaves the choice to the search.
                if (best == null) best = searcher.search(level);
              }
            }

            // Both the history lookup and the search may return null; neither case is allowed to
            // reach the move below.
            if (best == null) throw new Exception("Best root cannot be null.");

            Clock end = Clock.now();
            // Only turns with more than one line are timed, so single-line turns add no entry.
            Duration interval = new Duration(end.millis() - start.millis());
            timings.add(interval);

            move = best.moves.get(0);
            currentLine = new MoveSequence(best); // copy the variant
            currentLine.moves.remove(0); // remove head of sequence, same as above.

            if (move == null) throw new Exception("null");
          }

          // Chosen moves wait pause(1000); moves from a stored line wait only pause(100).
          pauseBeforeMove();
          this.playerState.controller.tryMove(move.from, move.to);
        }
      }
    }
    catch (Throwable ie) {
      // think() declares no checked exceptions; this passes any Throwable out as it is, without
      // wrapping it.
      throw sneakyThrow(ie);
    }
  }

  @Override
  public void pauseBeforeMove() {
    sleep(1000);
  }

  @Override
  public void pauseAfterMove() {
    sleep(100);
  }

  /**
   * Intentionally empty: the search runs synchronously inside think().
   */
  @Override
  public void waitForSearch() {
  }

  public IterativeSearcher(int depth) {
    super(depth);
  }

  // rethrows the exception unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing, so the original throwable propagates; the return
    // type only lets callers write "throw".
    throw (T) thrown;
  }
}
