/*
 * Computer player that hands move choice to a Searcher built around itself, pausing one second
 * before each move and a tenth of a second after.
 */
package checkers.engine;

import app.checkers.session.MoveSequence;
import app.checkers.session.Searcher;
import app.search.players.SearchPlayer;

public class AiPlayer extends SearchPlayer
{
	public AiPlayer(int searchLevel)
	{
		super(searchLevel);
	}

	@Override
	public MoveSequence searchMove(int searchLevel) throws Exception
	{
		return new Searcher(this).search(searchLevel);
	}

	@Override
	public void waitForSearch()
	{
	}
	
	@Override
	public void pauseBeforeMove()
	{
		sleep(1000);
	}
	
	@Override
	public void pauseAfterMove()
	{
		sleep(100);
	}
}
