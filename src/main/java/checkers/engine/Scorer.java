package checkers.engine;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.search.players.MoveOrder;

public class Scorer extends MoveOrder
{
	public Scorer(Board board)
	{
		// Both colour scorers read the same board, so evaluations reflect its current state.
		whiteScorer= new ColorScorer(board, Color.WHITE);
		blackScorer= new ColorScorer(board, Color.BLACK);
	}

}
