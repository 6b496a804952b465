package chess.rules;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class RulesController extends GameController {

  /**
   * Creates an instance of a GameController.
   *
   * @param board as basis for game state here.
   */
  public RulesController(BaseBoard board, PlayerState white,
                       PlayerState black) throws Exception {
    super(board, white, black);
    // Installs MoveGenerator, so legal moves come from its capture-length and king-priority rules.
    generator = new MoveGenerator(board);
  }
}
