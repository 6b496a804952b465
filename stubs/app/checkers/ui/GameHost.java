package app.checkers.ui;

/**
 * Stand-in for the host that a game's moves and results go out to (the remote player's peer).
 */
public interface GameHost {

    void sendMove(String move);

    void recordGameResult(boolean draw, boolean won, long time);

    void finishGame();
}
