package app.checkers.session;

/**
 * The draw rule whose countdown is running: LN gives each side N more moves.
 */
public enum MoveLimit {
    None, L3, L5, L15, L16, L25
}
