/*
 * AI player with a search wait that does nothing; it sleeps 1000 before a move and 100 after.
 */
package app.pool.engine;

import app.search.players.AiPlayer;

public class LongSearchEngine extends AiPlayer {
	
	public LongSearchEngine(int depth) {
		super(depth);
	}

	@Override
	public void waitForSearch() {
	}

	@Override
	public void pauseBeforeMove() {
		sleep(1000);
	}

	@Override
	public void pauseAfterMove() {
		sleep(100);
	}
}
