/*
 * Re-exports three string resource ids, for the white piece, black piece and last-move terms, as
 * plain constants.
 */
package app.checkers.ui;

import elmelio.checkers.pool.R;

public final class UiStrings {
	public static final int term_piece_white = R.string.term_piece_white;
	public static final int term_piece_black = R.string.term_piece_black;
	public static final int term_last_move = R.string.term_last_move;
}
