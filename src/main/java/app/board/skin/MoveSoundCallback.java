/*
 * Runs as an animation's move step for one move. A capture plays the king-capture or plain capture
 * sound at 0.5, depending on whether the taken piece was a king, then removes the captured piece
 * from the board view. Any other move plays the white or black move sound at 2.0. Errors are
 * printed and dropped.
 */
package app.board.skin;

import app.checkers.core.MoveType;
import app.checkers.core.Color;
import app.checkers.session.Move;
import app.util.DialogCallback;

public class MoveSoundCallback implements DialogCallback {
    public final CheckersGameScreen owner;

    public final Move move;

    public MoveSoundCallback(CheckersGameScreen owner, Move move) {
      this.owner = owner;
      this.move = move;
    }

    @Override
    public void onResult(Object arg0) {
      try {
        if (this.move.type == MoveType.BeatMove) {
          if (this.move.capturedState.king) {
            owner.soundPlayer.playSound(owner.soundPlayer.getKingCaptureSound(), 0.5f);
          } else {
            owner.soundPlayer.playSound(owner.soundPlayer.getCaptureSound(), 0.5f);
          }
          // The captured piece disappears only after its sound starts, in step with the animation
          // rather than the engine.
          owner.boardView.removeFigure(this.move.captured.x, this.move.captured.y, true);
        } else {
          if (this.move.color == Color.WHITE) {
            owner.soundPlayer.playSound(owner.soundPlayer.getWhiteMoveSound(), 2.0f);
          } else {
            owner.soundPlayer.playSound(owner.soundPlayer.getBlackMoveSound(), 2.0f);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
