/*
 * Win, draw and ply-count rules for the strict variant. Draws are decided by
 * CheckersRules.checkDraw, and endTurn counts plies against the board's move limit, lifting the
 * limit once it is passed.
 */
package checkers.rules;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveLimit;
import checkers.variant.CheckersRules;
import checkers.variant.StrictCheckersRules;

import java.util.List;

public class GameRules extends StrictCheckersRules
{

	public GameRules(Board board) throws Exception 
	{
		super(board);
	}


	@Override
	public int scoreFor(Color color, int moveCount)
	{
		// Scoring is not supported here, and any call throws.
		throw new RuntimeException("Obsolete");
	}

// ============================== Game progression
	
	@Override
	public GameResult resultOf(List<Move> legal, Color color, GameRecord gameSoFar)
	{
		if (legal.size()==0)
		{
			if (color==Color.BLACK)
				return GameResult.WhitesWin;
			else if (color==Color.WHITE)
				return GameResult.BlacksWin;
		}
		
		// A capture as the first legal move always leaves the result open.
		if (legal.get(0).type== MoveType.BeatMove)
			return GameResult.Undefined;

		if (CheckersRules.checkDraw(gameSoFar, board))
			return GameResult.Draw;

		return GameResult.Undefined;				
	}


	@Override
	public void endTurn()
	{
		// depth counts down on every call, even after the move limit has been lifted.
		board.depth--;
		// A negative plyCount means the limit has been lifted, so counting stops.
		if (board.plyCount<0)
			return;
		board.plyCount++;
		// L3, L5 and L15 allow 6, 10 and 30 plies. Under L5, for example, the 11th ply counted
		// from 0 sets plyCount to -1 and drawRule to None.
		if (((board.drawRule==MoveLimit.L3) && (board.plyCount>6))
		|| ((board.drawRule==MoveLimit.L5) && (board.plyCount>10))
		|| ((board.drawRule==MoveLimit.L15) && (board.plyCount>30)))
		{
			board.plyCount= -1;
			board.drawRule= MoveLimit.None;
		}
	}

}
