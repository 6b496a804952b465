package chess.search;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class ChessSearcher extends GameController {

  /**
   * Creates an instance of a GameController.
   *
   * @param board as basis for game state here.
   */
  public ChessSearcher(BaseBoard board, PlayerState white, PlayerState black) throws Exception {
    super(board, white, black);
    // Installs RootMoveFilter as the generator, so board evaluation and root ordering come from
    // it.
    generator = new RootMoveFilter(board);
  }
}
