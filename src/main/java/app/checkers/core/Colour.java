package app.checkers.core;

/**
 * The colour of a board square: pieces stand on the Black (dark) squares.
 */
public enum Colour {
    Black, White
}
