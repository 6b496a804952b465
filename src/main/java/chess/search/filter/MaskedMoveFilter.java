package chess.search.filter;

import app.chess.search.AbstractEngine;
import app.chess.search.CheckersEngine;
import app.search.players.Move;
import app.search.players.MoveList;
import app.search.players.MoveNode;

import java.util.ArrayList;

/**
 * Removes capture moves from consideration based on the squares set in the mask.
 */
public class MaskedMoveFilter extends CheckersEngine {

  /** Squares of the pieces whose captures are kept; 0 keeps every capture. */
  public int mask;

  @Override
  public void filterByMask(ArrayList<MoveNode> moves) {
    // The base filter runs first; mask pruning works on what it leaves.
    super.filterByMask(moves);

    // applied only in case of cpature moves.
    if (moves != null && moves.size() > 1 && moves.get(0).captured != 0) {
      // Filtering happens only if at least one move touches the mask, so this step never removes
      // every move.
      boolean applyFilter = mask != 0 && moves.stream().anyMatch(move -> (AbstractEngine.BIT_VALUES[move.from] & mask) != 0);
      if (applyFilter) {
        // i advances only when a move is kept, because a removal shifts the next move into slot i.
        for (int i = 0; i < moves.size();) {
          MoveNode move = moves.get(i);
          int result = AbstractEngine.BIT_VALUES[move.from] & mask;
          if (result == 0) moves.remove(i);
          else i++;
        }
      }
    }
  }

  /**
   * Optionally removes moves from consideration based on current mask.
   *
   * @param moveList under construction, in need of pruning perhaps.
   */
  public void applyMaskFilter(MoveList moveList) {
    // applied only in case of capture moves.
    if (moveList != null && moveList.count > 1 && moveList.first().captured != 0) {
      boolean applyFilter = false;
      if (mask != 0) {
        // Scans from the first real node up to the tail sentinel, stopping at the first move that
        // touches the mask.
        MoveList.ListNode node = moveList.head.next;
        while (node != MoveList.end(moveList)) {
          Move move = node.move;
          node = node.next;
          if ((AbstractEngine.BIT_VALUES[move.from] & mask) != 0) {
            applyFilter = true;
            break;
          }
        }
      }
      if (applyFilter) {
        // Restarts from the first node before pruning.
        moveList.rewind();
        while (moveList.hasNext()) {
          Move move = moveList.next();
          int result = AbstractEngine.BIT_VALUES[move.from] & mask;
          if (result == 0) {
            moveList.unlinkCurrent();
            moveList.stepBack();
          }
        }
      }
    }
  }

  public MaskedMoveFilter() {
    super();
  }

  @Override
  public void filterMoves(MoveList moveList, boolean sideToMove) {
    super.filterMoves(moveList, sideToMove);
    // Mask pruning runs after the base capture filtering of either side.
    applyMaskFilter(moveList);
  }
}
