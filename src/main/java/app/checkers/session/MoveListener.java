package app.checkers.session;

/**
 * Told of every move the controller applies, with the record it was added to and the player who
 * made it.
 */
public interface MoveListener {
    void onMoveApplied(Move move, GameRecord record, PlayerState player);
}
