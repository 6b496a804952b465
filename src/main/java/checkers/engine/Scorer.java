/*
 * Move-ordering scorer built from two EvalBase evaluators on the same board, one for each colour.
 */
package checkers.engine;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.search.players.EvalBase;
import app.search.players.MoveOrder;

public class Scorer extends MoveOrder
{
	public Scorer(Board board)
	{
		whiteEval= new EvalBase(board, Color.WHITE);
		blackEval= new EvalBase(board, Color.BLACK);
	}

}
