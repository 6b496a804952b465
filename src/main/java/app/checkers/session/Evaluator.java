package app.checkers.session;

/**
 * An evaluation of a board for both sides.
 */
public interface Evaluator {
}
