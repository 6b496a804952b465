package app.pool.engine;

import checkers.variant.Player;

/**
 * Pauses with sleep(1000) before a move and sleep(100) after. It never waits for search.
 */
public class StandardSearchEngine extends Player {
	
	public StandardSearchEngine(int depth) {
		super(depth);
	}

	@Override
	public void pauseBeforeMove() {
		sleep(1000);
	}

	@Override
	public void waitForSearch() {
	}

	@Override
	public void pauseAfterMove() {
		sleep(100);
	}
}
