/*
 * Game controller that uses GameRules and passes the current colour's run from the record into
 * every move and line query. refreshAfterMove applies a move and asks for continuations. When the
 * turn ends, a new turn begins and lines are not refreshed. resetLegalMoves recomputes the moves
 * for turn and filters lines down to them.
 */
package checkers.rules;

import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import app.checkers.session.PlayerState;

public class PlayerEngine extends GameController
{
	public PlayerEngine(BaseBoard board2, PlayerState white, PlayerState black) throws Exception
	{
		super(board2, white, black);
		generator= new GameRules(board2);
	}
	

	@Override
	public void refreshAfterMove(Move move) throws Exception
	{
		MoveSequence soFar= record.runForColor(turn);
		// A promoting move asks for no continuations.
		legalMoves= generator.continuationsForTurn(soFar, move, !move.promotes);
		if (legalMoves == null) generator.beginTurn();

		if (legalMoves!=null)
			refreshLines(false);
	}
	
	
	@Override
	public void refreshLines(boolean limitToLegal)
	{
		try
		{
			MoveSequence soFar= record.runForColor(turn);
			lines= generator.linesForTurn(soFar, turn);
			// Keeps only lines whose first move matches a legal move. i is decremented after a
			// removal so the element shifted into slot i is still checked.
			if (limitToLegal && (legalMoves!=null))
			{
				for (int i = 0; i < lines.size(); i++)
				{
					MoveSequence line= lines.get(i);
					boolean found= false;
					for (Move move: legalMoves)
					{
						if (move.matches(line.moves.get(0)))
							found= true;
					}
					if (!found)
					{
						lines.remove(i);
						i--;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	@Override
	public void resetLegalMoves()
	{
		MoveSequence soFar= record.runForColor(turn);
		// The null arguments apply no square limit and no continuation context.
		legalMoves= generator.movesForTurn(soFar, turn, null, null);
		refreshLines(true);
	}
}
