/*
 * A game's progress; GameSession starts each game at NotStarted.
 */
package app.checkers.core;

public enum GameState {
    NotStarted, Started, Ended
}
