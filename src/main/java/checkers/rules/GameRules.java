package checkers.rules;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveLimit;
import app.checkers.util.RuleChecker;
import checkers.variant.StrictCheckersRules;

import java.util.List;

public class GameRules extends StrictCheckersRules
{

	public GameRules(Board board) throws Exception 
	{
		super(board);
	}


	@Override
	public int evaluate(Color color, int moveCount)
	{
		throw new RuntimeException("Obsolete");
	}

// ============================== Game progression
	
	@Override
	public GameResult judgeResult(List<Move> legal, Color color, GameRecord gameSoFar)
	{
		// A side with no legal move loses.
		if (legal.size()==0)
		{
			if (color==Color.BLACK)
				return GameResult.WhitesWin;
			else if (color==Color.WHITE)
				return GameResult.BlacksWin;
		}
		
		// While a capture is pending the game is never judged a draw.
		if (legal.get(0).type== MoveType.BeatMove)
			return GameResult.Undefined;

		if (RuleChecker.isDraw(gameSoFar, board))
			return GameResult.Draw;

		return GameResult.Undefined;				
	}


	@Override
	public void tickCounter()
	{
		// ticksLeft counts down on every call, even after the move limit has been lifted.
		board.ticksLeft--;
		// A negative counter means the limit has already been lifted and counting has stopped.
		if (board.limitCounter<0)
			return;
		board.limitCounter++;
		// The counter runs to twice the limit before lifting, e.g. L5 is lifted on the 11th tick.
		if (((board.moveLimit==MoveLimit.L3) && (board.limitCounter>6))
		|| ((board.moveLimit==MoveLimit.L5) && (board.limitCounter>10))
		|| ((board.moveLimit==MoveLimit.L15) && (board.limitCounter>30)))
		{
			board.limitCounter= -1;
			board.moveLimit= MoveLimit.None;
		}
	}

}
