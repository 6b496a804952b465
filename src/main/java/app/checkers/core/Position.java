package app.checkers.core;

/**
 * A square of the board: x is the column and y the row, so the grid reads squares[y][x].
 */
public class Position {
    /**
     * Rows of the board of the game being played; toString counts rows up from the last one, so
     * that "a1" is the lower left square.
     */
    public static int boardSize = 8;

    public int x;
    public int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Position(Position other) {
        this(other.x, other.y);
    }

    public Position offset(int dx, int dy) {
        return new Position(x + dx, y + dy);
    }

    public boolean matches(Position other) {
        return other != null && other.x == x && other.y == y;
    }

    /**
     * Column letter and row number, e.g. "c3".
     */
    @Override
    public String toString() {
        return (char) ('a' + x) + String.valueOf(boardSize - y);
    }

    public static Position fromString(String text) {
        return new Position(text.charAt(0) - 'a', boardSize - Integer.parseInt(text.substring(1)));
    }
}
