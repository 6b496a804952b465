package app.checkers.session;

/**
 * Told of every move the controller takes back, newest first.
 */
public interface ReplayListener {
    void onPositionChanged(Move move, GameRecord record, PlayerState player);
}
