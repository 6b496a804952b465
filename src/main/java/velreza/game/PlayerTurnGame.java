/*
 * Game controller for VelrezaRules games, with compulsory capture set at construction. canPass
 * allows a pass only when capture is optional, the game has started, it is that colour's turn and
 * the last recorded move was that colour's own capture.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.core.GameState;
import app.checkers.core.MoveType;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;

public class PlayerTurnGame extends GameController {

	@Override
	public boolean canPass(Color color) {
		// Assumes generator is a VelrezaRules, as the constructor sets. Any other type throws
		// ClassCastException.
		if (((VelrezaRules)generator).mustCapture) {
			return false;
		}
		else if (state != GameState.Started) {
			return false;
		}
		else if (this.turn != color) {
			return false;
		}
		// Holds when the turn is still with the side whose last recorded move was a capture. An
		// empty record never allows a pass.
		return this.record.size() > 0 && this.record.lastMove().color == this.turn && this.record.lastMove().type == MoveType.BeatMove;
	}
	
	public PlayerTurnGame( BaseBoard board, PlayerState playerOne, PlayerState playerTwo, boolean mustCapture ) throws Exception {
		super(board, playerOne, playerTwo);
		this.generator = new VelrezaRules(board, mustCapture);
	}
	
	@Override
	public void startAs(Color color) {
		// Starts with the given colour. The second argument is true only for BLACK, and 0L is
		// passed as the third.
		startGame(color, color == Color.BLACK, 0L);
	}	
}
