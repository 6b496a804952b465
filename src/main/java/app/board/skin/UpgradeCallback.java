/*
 * Runs as an animation's finish step. For a promoting move it redraws the piece as upgraded and
 * posts the upgraded-piece message to the board view; with no promoted piece (null) it does
 * nothing.
 */
package app.board.skin;

import android.view.View;

import app.checkers.session.PieceState;
import app.checkers.ui.GameScreen;
import app.dialog.TextRunnable;
import app.util.DialogCallback;

import elmelio.checkers.pool.R;

public class UpgradeCallback implements DialogCallback {

    public final CheckersGameScreen owner;

    public final PieceState upgradedFigure;

    public UpgradeCallback(CheckersGameScreen owner, PieceState upgradedFigure) {
      this.owner = owner;
      this.upgradedFigure = upgradedFigure;
    }

    @Override
    public void onResult(Object arg0) {
      PieceState figure = upgradedFigure;
      if (figure != null) {
        owner.boardView.upgradeFigure(figure);

        GameScreen screen = this.owner;
        View view = screen.boardView;
        String message = screen.settings.getText(R.string.term_toast_figure_upgraded);

        if (view != null && message != null) {
          view.post(new TextRunnable(view, message));
        }
      }
    }
  }
