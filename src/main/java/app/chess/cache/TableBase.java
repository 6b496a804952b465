package app.chess.cache;

/**
 * Base class of {@link TranspositionTable}.
 */
public class TableBase {
}
