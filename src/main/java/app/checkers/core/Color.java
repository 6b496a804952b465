package app.checkers.core;

/**
 * The colour of a player and of his pieces.
 */
public enum Color {
    WHITE, BLACK;

    public Color opposite() {
        return this == WHITE ? BLACK : WHITE;
    }

    /**
     * 'w' or 'W' gives WHITE, 'b' or 'B' gives BLACK; the case is read by the caller.
     */
    public static Color fromChar(char c) {
        switch (Character.toLowerCase(c)) {
            case 'w':
                return WHITE;
            case 'b':
                return BLACK;
            default:
                throw new IllegalArgumentException("No colour for '" + c + "'");
        }
    }

    /**
     * The lower case letter that fromChar reads back.
     */
    public char toChar() {
        return this == WHITE ? 'w' : 'b';
    }
}
