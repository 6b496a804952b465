package core.ui.settings;

import elmelio.ui.games.SavedBoardGame;

/**
 * Told which stored game the player picked to play on.
 */
public interface GameLoadListener {
	void onGameLoaded(SavedBoardGame game);
}
