package core.board.online;

import app.checkers.services.sync.PlayerProfile;

/**
 * Stand-in for the online profile dialog, which shows a player's profile as the server gives it.
 * There is no server: the request is kept in the session's connection.
 */
public class ProfileDialogs {

    public static void show(GameSession session, PlayerProfile profile) {
        session.connection.send("profile " + profile.name);
    }
}
