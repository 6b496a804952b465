package app.checkers.session;

import app.checkers.core.Color;

/**
 * The piece standing on a square.
 */
public class PieceState {
    public Color color;
    public boolean king;

    public PieceState(Color color) {
        this(color, false);
    }

    public PieceState(Color color, boolean king) {
        this.color = color;
        this.king = king;
    }

    public Color opponentColor() {
        return color.opposite();
    }

    /**
     * 'w' or 'b' for a man, 'W' or 'B' for a king.
     */
    public char toChar() {
        return king ? Character.toUpperCase(color.toChar()) : color.toChar();
    }
}
