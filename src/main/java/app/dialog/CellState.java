package app.dialog;

/**
 * How a board cell is highlighted: not at all, selected, marked as a possible move, or marked
 * on its own (as the last move).
 */
public enum CellState {
    None, Selected, Possible, Exclusive
}
