package app.checkers.ui.online;

import app.checkers.ui.GameHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host of an online or direct game and its connection to the game's server. There
 * is no server: what would go out is kept in connection.sent, and the results in results.
 */
public class OnlineGameHost implements GameHost {

    public static class Connection {

        public final List<String> sent = new ArrayList<String>();

        public void send(String message) {
            sent.add(message);
        }

        /** Nothing waits on an answer, since nothing goes out to a server. */
        public boolean isBusy() {
            return false;
        }
    }

    public final Connection connection = new Connection();

    /** One line per recorded game: "draw", "won" or "lost", then the time. */
    public final List<String> results = new ArrayList<String>();

    @Override
    public void sendMove(String move) {
        connection.send(move);
    }

    public void submitMove(String move) {
        connection.send(move);
    }

    @Override
    public void recordGameResult(boolean draw, boolean won, long time) {
        results.add((draw ? "draw" : won ? "won" : "lost") + " " + time);
    }

    @Override
    public void finishGame() {
        connection.send("finish");
    }
}
