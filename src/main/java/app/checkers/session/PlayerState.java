/*
 * Holds one player's color, board, controller link and flags; finish only sets the finished flag.
 */
package app.checkers.session;

import app.checkers.core.Color;

public class PlayerState {
    public Board gameState;

    public Color color;
    public boolean enabled = true;
    public boolean finished = false;
    public GameController controller = null;

    public void finish() {
        finished = true;
    }
}
