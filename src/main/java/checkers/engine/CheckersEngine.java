/*
 * Game controller for the 12-wide board that uses a MoveGenerator to apply each move and look for
 * capture continuations.
 */
package checkers.engine;

import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.PlayerState;

public class CheckersEngine extends GameController
{
	public CheckersEngine(BaseBoard board, PlayerState white, PlayerState black) throws Exception
	{
		super(board, white, black);
		generator= new MoveGenerator(board);
		// boardSize is static, so this changes it for every Position.
		Position.boardSize= 12;
	}
	

	@Override
	public void refreshAfterMove(Move move) throws Exception
	{
		// A promoting move asks for no follow-ups, and null means the turn is over.
		legalMoves= generator.continuationsFor(move, !move.promotes);
		if (legalMoves == null) generator.beginTurn();
		refreshLines(true);
	}
	
}
