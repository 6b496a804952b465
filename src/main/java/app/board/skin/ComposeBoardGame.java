/*
 * Position editor that keeps a BaseBoard model and an ImperialBoardView in step. Square clicks
 * come back through onSquareClicked and change figures according to the inherited mode, with the
 * current selection kept in selectedSquare between clicks. createView must run first, because
 * resetBoard and onSquareClicked use the view it builds. createView restores the last composed
 * position from prefs, and saveGame writes the board out as its toFen string with BeginWhites set.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.dialog.CellState;
import app.dialog.game.ComposeGameBase;
import app.games.ui.BoardClickListener;
import app.ui.games.GameFragment;
import android.text.TextUtils;
import elmelio.checkers.pool.ImperialBoardView;
import elmelio.checkers.pool.R;
import elmelio.ui.games.SavedBoardGame;

public class ComposeBoardGame extends ComposeGameBase implements BoardClickListener {
	public BaseBoard board = null;
	public ImperialBoardView boardView = null;
	public Position selectedSquare = null;

	public ComposeBoardGame(GameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public SavedBoardGame saveGame() {
		SavedBoardGame cgs = new SavedBoardGame();
		cgs.BeginWhites = true;
		cgs.BoardData = board.toFen();

		return cgs;
	}

	@Override
	public void resetBoard(Context context) {
		try {
			// Repeated resets alternate. A null board, or any board not equal to the first layout
			// string, gets that layout. A board already equal to it gets the second layout
			// instead.
			if (board == null || !board.toFen().equals("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_")) {
				board = new BaseBoard("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_", 8);
			} else {
				board = new BaseBoard("____________________________B______W____________________________", 8);
			}

			boardView.reset();
			boardView.setBoard(board);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View createView(Context context) {
		boardView = new ImperialBoardView(context);
		boardView.setInteractive(false);
		// Setting this object as click listener routes every square click to onSquareClicked.
		boardView.clickListener = this;

		try {
			// An empty or absent ComposedGameLastPosition preference falls back to the fixed start
			// layout string.
			if (!TextUtils.isEmpty(fragment.prefs.getString("ComposedGameLastPosition", ""))) {
				board = new BaseBoard(fragment.prefs.getString("ComposedGameLastPosition", ""), 8);
			} else {
				board = new BaseBoard("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_", 8);
			}

			boardView.setBoard(board);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return boardView;
	}

	@Override
	public void onSquareClicked(int x, int y) {
		try {
			Position position = new Position(x, y);
			// Every click first drops all marks, so a square stays highlighted only when a branch
			// below marks it again.
			boardView.clearMarks();

			if (mode == Mode.ChangeFigure) {
				if (boardView.hasFigure(x, y)) {
					// Squares are indexed [y][x], row first. The king flag is flipped, and the
					// figure is removed and redrawn from the updated state.
					board.squares[position.y][position.x].state.king = !board.squares[position.y][position.x].state.king;

					boardView.removeFigure(x, y, false);
					boardView.addFigure(board.squares[position.y][position.x].state, position, false);
				}
			} else if (mode == Mode.Remove) {
				if (boardView.hasFigure(x, y)) {
					selectedSquare = null;
					boardView.removeFigure(x, y, true);

					board.squares[position.y][position.x].state = null;
				}
			} else {
				// Only a figure on a square whose colour is Colour.Black is selected. Any other
				// click leaves no selection.
				if (selectedSquare == null) {
					if (boardView.hasFigure(x, y)) {
						if (board.squares[position.y][position.x].color == Colour.Black) {
							boardView.markSquare(position, CellState.Selected);
							selectedSquare = position;
						} else {
							selectedSquare = null;
						}
					}
				} else {
					if (mode == Mode.Move) {
						// Move figure only if destination square is empty

						if (board.squares[position.y][position.x].color == Colour.Black) {
							// First check if target square is already not full
							if (!boardView.hasFigure(x, y)) {
								boardView.moveFigure(selectedSquare, position);

								PieceState state = board.squareAt(selectedSquare).state;
								board.squareAt(selectedSquare).state = null;
								board.squares[position.y][position.x].setState(state);
							}

							// The clicked square becomes the new selection even when it was
							// occupied and nothing moved, so clicking another figure re-selects
							// it.
							boardView.markSquare(position, CellState.Selected);
							selectedSquare = position;
						} else {
							// Its highlight is gone, so the selection goes too.
							selectedSquare = null;
						}
					} else if (mode == Mode.Copy) {
						// Copy figure only if destination square is empty

						if (board.squares[position.y][position.x].color == Colour.Black) {
							// First check if target square is already not full
							if (!boardView.hasFigure(x, y)) {
								PieceState state = board.squareAt(selectedSquare).state;

								// Check if limit of 12 figures is not yet reached

								int counter = 0;
								// Counts the board.pieces entries of the copied figure's colour,
								// skipping entries whose state is null.
								for (Piece piece : board.pieces) {
									if (piece.state == null) {
										continue;
									}

									if (piece.state.color == state.color) {
										counter++;
									}
								}


								// With 11 such pieces the copy goes ahead and makes 12; with 12 it
								// is refused. The copy is a new PieceState carrying over colour
								// and king flag, so the two squares do not share one state object.
								if (counter < 12) {
									PieceState newState = new PieceState(state.color);
									newState.king = state.king;

									board.squares[position.y][position.x].setState(newState);

									boardView.addFigure(newState, position, true);
								} else {
									// The warning toast shows only when a listener is set.
									// Otherwise a refused copy passes silently.
									if (listener != null) {
										Context viewContext = boardView.getContext();
										String message = viewContext.getString(R.string.term_message_composition_to_many);
										Toast.makeText(viewContext, message, Toast.LENGTH_LONG).show();
									}
								}
							}

							boardView.markSquare(position, CellState.Selected);
							selectedSquare = position;
						} else {
							selectedSquare = null;
						}
					}
				}
			}
		} catch (Exception ex) {
			// ignored
		}
	}

	@Override
	public boolean isEditor() {
		return true;
	}

}
