/*
 * Search player whose searcher is replaced by a new Searcher bound to this player.
 */
package velreza.game;

import app.checkers.session.Searcher;
import app.search.players.SearchPlayer;

public class TimedGame extends SearchPlayer {

	public TimedGame(int maxDepth) {
		super (maxDepth);
		this.searcher = new Searcher(this);
	}
}
