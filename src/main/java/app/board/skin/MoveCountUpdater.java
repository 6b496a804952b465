package app.board.skin;

import app.checkers.session.BaseBoard;

/**
 * Shows full moves: depth (plies) 7 shows "3". No board, or a count of 0, shows empty text.
 */
public class MoveCountUpdater implements Runnable {

    public final CheckersGameScreen owner;

    @Override
    public void run() {
      CheckersGameScreen owner = this.owner;
      BaseBoard board = owner.boardState;
      if (board != null && board.depth > 0) {
        owner.statusView.setText("" + (this.owner.boardState.depth / 2));
      } else {
        this.owner.statusView.setText("");
      }
    }

    public MoveCountUpdater(CheckersGameScreen owner) {
      this.owner = owner;
    }
  }
