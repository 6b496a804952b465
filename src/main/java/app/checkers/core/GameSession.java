package app.checkers.core;

import app.checkers.session.PlayerState;

/**
 * The state of one game that its controller runs: the two players, the one to move, the colour
 * to move, how the game stands and the last snapshot taken for saving and resuming it.
 */
public class GameSession {
    public PlayerState playerOne;
    public PlayerState playerTwo;
    public PlayerState activePlayer;

    public Color turn;
    public GameState state = GameState.NotStarted;
    public GameResult result = GameResult.Undefined;

    /**
     * A game as it can be saved and resumed: the position, the colour to move and the colour of
     * player one.
     */
    public static class Snapshot {
        public String position;
        public Color firstTurn;
        public Color myColor;
    }

    public Snapshot snapshot;

    public synchronized Snapshot snapshot() {
        return snapshot;
    }

    /**
     * Whether the side may end its turn without moving on; capture is compulsory here, so never.
     */
    public boolean canPass(Color color) {
        return false;
    }

    /**
     * The player that is not to move.
     */
    public PlayerState idlePlayer() {
        return activePlayer == playerOne ? playerTwo : playerOne;
    }
}
