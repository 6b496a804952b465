package app.games.ui;

import elmelio.ui.games.SavedBoardGame;

/**
 * Where a game shown on screen comes from: a stored game and its number, if any.
 */
public interface GameStateSource {
    SavedBoardGame getSavedGame();

    int getGameNumber();
}
