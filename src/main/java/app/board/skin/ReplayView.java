package app.board.skin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.checkers.core.MoveType;
import app.checkers.core.PieceColor;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.search.players.EvalBase;
import app.common.util.GameUtils;
import app.games.ui.GamePreview;

import elmelio.checkers.pool.ImperialBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

/**
 * Read-only preview of a saved game, built from its board data and move record.
 */
public class ReplayView extends GamePreview {

  public ImperialBoardView boardView;

  public CheckersGadgetView gadgetView;

  public SavedBoardGame game;

  public Board boardState;

  public GameRecord history;

  public ReplayView(SavedBoardGame game) {
    this.game = game;
    
    try {
      // The board is parsed at size 8. A parse failure is printed and leaves boardState or history
      // null.
      boardState = new Board(this.game.BoardData, 8);
      history = GameRecord.parse(this.game.History);
    
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Refreshes piece counts, then redraws the source, destination and, for captures only, the
   * captured square.
   */
  public final void showMove(Move move) {
    Board state = this.boardState;

    EvalBase whiteFigures = new EvalBase(state, PieceColor.WHITE);
    EvalBase blackFigures = new EvalBase(state, PieceColor.BLACK);

    gadgetView.updateCounts(whiteFigures, blackFigures);

    // Update board.

    try {
      boardView.updateSquare(boardState.getSquare(move.from));

      if (move.type == MoveType.BeatMove)
        boardView.updateSquare(boardState.getSquare(move.captured));

      boardView.updateSquare(boardState.getSquare(move.to));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public View createHeaderView(Context context) {
    gadgetView = new CheckersGadgetView(context);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        (int)GameUtils.dpToPx(44.0F, context));
    gadgetView.setLayoutParams(lp);
    gadgetView.applySkin(SkinCatalog.get(context).getCurrentSkin(), 12);
    return gadgetView;
  }

  @Override
  public View createBoardView(Context context, boolean assignTag) {
    this.boardView = new ImperialBoardView(context);
    // Never reversed and read-only, so touches cannot change the preview.
    this.boardView.setReversed(false);
    ImperialBoardView view = this.boardView;
    view.readOnly = true;

    try {
      // A failed setBoard is printed, so a view is still returned.
      view.setBoard(boardState);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return this.boardView;
  }

  @Override
  public void dispose() {
    
  }
}
