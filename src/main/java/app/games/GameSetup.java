package app.games;

/**
 * The activity a game screen runs in, as the screen needs it.
 */
public interface GameSetup {
    /**
     * Shows the buttons that fit the game's state.
     */
    void refreshButtons();

    /**
     * Starts a new game.
     */
    void resetGame();
}
