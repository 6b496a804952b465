package chess.search.filter;

import chess.engine.search.BitBoard;
import chess.engine.search.OpeningBook;
import app.checkers.session.players.nodes.Move;
import app.checkers.session.players.nodes.MoveList;
import app.checkers.session.players.nodes.MoveNode;

import java.util.ArrayList;

/**
 * Removes capture moves from consideration based on the squares set in the mask.
 */
public class MaskedMoveFilter extends OpeningBook {

  @Override
  public void filterByMask(ArrayList<MoveNode> moves) {
    // The base filter runs first; mask pruning works on what it leaves.
    super.filterByMask(moves);

    // applied only in case of cpature moves.
    if (moves != null && moves.size() > 1 && moves.get(0).captures != 0) {
      // Filtering happens only if at least one move touches the mask, so this step never removes
      // every move.
      boolean applyFilter = mask != 0 && moves.stream().anyMatch(move -> (BitBoard.masks[move.square] & mask) != 0);
      if (applyFilter) {
        // i advances only when a move is kept, because a removal shifts the next move into slot i.
        for (int i = 0; i < moves.size();) {
          MoveNode move = moves.get(i);
          int result = BitBoard.masks[move.square] & mask;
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
    if (moveList != null && moveList.size > 1 && moveList.first().captures != 0) {
      boolean applyFilter = false;
      if (mask != 0) {
        // Scans from the first real node up to the tail sentinel, stopping at the first move that
        // touches the mask.
        MoveList.Node node = moveList.head.next;
        while (node != MoveList.tail(moveList)) {
          Move move = node.move;
          node = node.next;
          if ((BitBoard.masks[move.square] & mask) != 0) {
            applyFilter = true;
            break;
          }
        }
      }
      if (applyFilter) {
        // Restarts from the first node before pruning.
        moveList.rewind();
        while (moveList.hasNext()) {
          Move move = moveList.current();
          int result = BitBoard.masks[move.square] & mask;
          if (result == 0) {
            moveList.remove();
            moveList.advance();
          }
        }
      }
    }
  }

  public MaskedMoveFilter() {
    super(false);
  }

  @Override
  public void filterStart(MoveList moveList) {
    super.filterStart(moveList);
    // Mask pruning runs after the base start and end filtering.
    applyMaskFilter(moveList);
  }

  @Override
  public void filterEnd(MoveList moveList) {
    super.filterEnd(moveList);
    applyMaskFilter(moveList);
  }
}
