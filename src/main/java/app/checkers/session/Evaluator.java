package app.checkers.session;

/**
 * A position evaluation over a board.
 */
public interface Evaluator {
}
