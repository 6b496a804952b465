package app.search.players;

/**
 * Marks a 32-square bitboard engine that holds a game position.
 */
public interface BoardState {
}
