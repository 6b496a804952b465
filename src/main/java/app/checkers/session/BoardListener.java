package app.checkers.session;

/**
 * The screen that shows whose turn it is.
 */
public interface BoardListener {
}
