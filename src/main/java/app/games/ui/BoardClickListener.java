package app.games.ui;

/**
 * Told which square of the board view was tapped: x counts the columns, y the rows.
 */
public interface BoardClickListener {
    void onSquareClicked(int x, int y);
}
