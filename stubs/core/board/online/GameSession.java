package core.board.online;

import android.app.Activity;

import app.checkers.services.sync.PlayerProfile;
import app.checkers.ui.GameScreen;
import app.checkers.ui.online.OnlineGameHost;

/**
 * Stand-in for the session with the game's online server. There is no server: the session is
 * logged in only once a test gives it ownProfile, and the requests that would go out are kept in
 * connection.sent.
 */
public class GameSession extends OnlineGameHost {

    public Activity activity;
    /** the screen of the game the session plays */
    public GameScreen screen;
    public PlayerProfile ownProfile;
    public boolean timerDisabled;

    public boolean isLoggedIn() {
        return ownProfile != null;
    }

    public boolean hasHistory() {
        return !results.isEmpty();
    }

    public void showOpponentInfo() {
        connection.send("opponent");
    }

    public void showLeaderboard() {
        connection.send("leaderboard");
    }

    public void leaveGame() {
        connection.send("leave");
    }
}
