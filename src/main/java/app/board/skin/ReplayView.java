/*
 * Preview of a stored game in a list. The constructor parses the saved board and history with the
 * current variant's rules. createHeaderView builds the piece-count gadget, and createBoardView
 * builds a read-only, unreversed board showing the parsed position. showMove recounts pieces and
 * redraws the squares one move touched. showMove uses gadgetView and boardView, so both create
 * methods must run first.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.checkers.core.MoveType;
import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.search.players.EvalBase;
import app.ui.games.GameFragment;
import common.game.rules.core.config.variant.RuleChecker;
import app.games.ui.GamePreview;

import elmelio.checkers.pool.ImperialBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

public class ReplayView extends GamePreview {

  public ImperialBoardView boardView;

  public CheckersGadgetView gadgetView;

  public SavedBoardGame game;

  public Board boardState;

  public GameRecord history;

  public ReplayView(SavedBoardGame game) {
    this.game = game;
    
    try {
      // The board is parsed by the current variant's rules. A parse failure is printed and leaves
      // boardState or history null.
      boardState = RuleChecker.getRules(GameFragment.instance.context).createBoardFromNotation(this.game.BoardData);
      history = GameRecord.parse(this.game.History);
    
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Recounts both colours from the shared board, then redraws the origin, the captured square on a
   * capture, and the target.
   */
  public final void showMove(Move move) {
    Board state = this.boardState;

    EvalBase whiteFigures = new EvalBase(state, Color.WHITE);
    EvalBase blackFigures = new EvalBase(state, Color.BLACK);

    gadgetView.updateCounts(whiteFigures, blackFigures);

    // Update board.

    try {
      boardView.updateSquare(boardState.squareAt(move.from));

      if (move.type == MoveType.BeatMove)
        boardView.updateSquare(boardState.squareAt(move.captured));

      boardView.updateSquare(boardState.squareAt(move.to));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public View createHeaderView(Context context) {
    gadgetView = new CheckersGadgetView(context);
    // The header is full width and 44 dp tall, converted to pixels for this context.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        (int)RuleChecker.dpToPx(44.0F, context));
    gadgetView.setLayoutParams(lp);
    gadgetView.setup(DefaultSkinCatalog.getInstance(context).getCurrentSkin(), 12);
    return gadgetView;
  }

  @Override
  public View createBoardView(Context context, boolean assignTag) {
    this.boardView = new ImperialBoardView(context);
    this.boardView.setReversed(false);
    ImperialBoardView view = this.boardView;
    // Read-only, so taps on the preview do not select or move pieces.
    view.readOnly = true;

    try {
      // A null board left by a failed parse ends up here; any error is printed and the empty view
      // is still returned.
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
