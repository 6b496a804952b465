package app.checkers.ui;

import app.checkers.session.PlayerState;

/**
 * The player at the other end of an online or direct game: its moves come in through the host.
 */
public class RemotePlayer extends PlayerState {
    public final GameHost host;

    public RemotePlayer(GameHost host) {
        this.host = host;
    }
}
