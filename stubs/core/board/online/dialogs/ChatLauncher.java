package core.board.online.dialogs;

import android.app.Activity;

import app.ui.games.GameFragment;
import core.board.online.GameSession;

/**
 * Stand-in for the online chat with the opponent, which the server carries. There is no server:
 * the request to open it is kept in the session's connection.
 */
public class ChatLauncher {

    public static void show(Activity activity, GameFragment settings, GameSession session) {
        session.connection.send("chat");
    }
}
