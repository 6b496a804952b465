package app.checkers.core;

/**
 * The screen that shows how a game ended.
 */
public interface GameObserver {
}
