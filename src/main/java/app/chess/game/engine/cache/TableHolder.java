package app.chess.game.engine.cache;

/**
 * Holds the table read by the evaluator's table phase; nothing fills it.
 */
public class TableHolder {
    public static Object table;
}
