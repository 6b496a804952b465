/*
 * A game's outcome; GameSession starts each game at Undefined.
 */
package app.checkers.core;

public enum GameResult {
    Undefined, WhitesWin, BlacksWin, Draw
}
