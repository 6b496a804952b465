package app.board.skin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.checkers.model.Position;
import app.checkers.model.SquareColor;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.dialog.Highlight;
import app.dialog.game.ComposeGameBase;
import app.dialog.game.GameFragment;
import app.dialog.game.SquareClickListener;
import app.util.TextUtil;
import elmelio.checkers.pool.ImperialBoardView;
import elmelio.checkers.pool.R;
import elmelio.ui.games.SavedBoardGame;

/**
 * Position editor. Depending on mode, a click selects, moves, copies or removes a piece, or
 * toggles its king state.
 */
public class ComposeBoardGame extends ComposeGameBase implements SquareClickListener {
	public BaseBoard board = null;
	public ImperialBoardView boardView = null;
	public Position selectedSquare = null;

	public ComposeBoardGame(GameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public SavedBoardGame saveGame() {
		SavedBoardGame cgs = new SavedBoardGame();
		// Saved compositions always set BeginWhites.
		cgs.BeginWhites = true;
		cgs.BoardData = board.serialize();

		return cgs;
	}

	@Override
	public void resetBoard(Context context) {
		try {
			// Alternates the reset. A board already holding the first layout gets the second, and
			// any other board gets the first.
			if (board == null || !board.serialize().equals("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_")) {
				board = new BaseBoard("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_", 8);
			} else {
				board = new BaseBoard("____________________________B______W____________________________", 8);
			}

			boardView.clearFigures();
			boardView.setBoard(board);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View createView(Context context) {
		boardView = new ImperialBoardView(context);
		boardView.setInteractive(false);
		boardView.squareListener = this;

		try {
			// Reopens the last composed position when one is stored, otherwise starts from the
			// first layout.
			if (!TextUtil.isEmpty(fragment.preferences.getString("ComposedGameLastPosition", ""))) {
				board = new BaseBoard(fragment.preferences.getString("ComposedGameLastPosition", ""), 8);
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
	public void onSquareClick(int x, int y) {
		try {
			Position position = new Position(x, y);
			// The highlight is cleared on every click and drawn again below when a square remains
			// selected.
			boardView.clearSelection();

			if (mode == Mode.ChangeFigure) {
				if (boardView.hasFigure(x, y)) {
					// Cells are indexed as [y][x].
					board.cells[position.y][position.x].state.isKing = !board.cells[position.y][position.x].state.isKing;

					boardView.removeFigure(x, y, false);
					boardView.addFigure(board.cells[position.y][position.x].state, position, false);
				}
			} else if (mode == Mode.Remove) {
				if (boardView.hasFigure(x, y)) {
					// Selection is dropped so a later move cannot start from the emptied square.
					selectedSquare = null;
					boardView.removeFigure(x, y, true);

					board.cells[position.y][position.x].state = null;
				}
			} else {
				if (selectedSquare == null) {
					if (boardView.hasFigure(x, y)) {
						// Only Black squares can be selected, and clicking a piece on any other
						// square clears the selection.
						if (board.cells[position.y][position.x].color == SquareColor.Black) {
							boardView.highlight(position, Highlight.Selected);
							selectedSquare = position;
						} else {
							selectedSquare = null;
						}
					}
				} else {
					if (mode == Mode.Move) {
						// Move figure only if destination square is empty

						if (board.cells[position.y][position.x].color == SquareColor.Black) {
							// First check if target square is already not full
							if (!boardView.hasFigure(x, y)) {
								boardView.moveFigure(selectedSquare, position);

								// Board and view are changed together so they stay in step.
								PieceState state = board.getCell(selectedSquare).state;
								board.getCell(selectedSquare).state = null;
								board.cells[position.y][position.x].setState(state);
							}

							// The target becomes the selection. If it was occupied, nothing moved
							// and that piece is selected instead.
							boardView.highlight(position, Highlight.Selected);
							selectedSquare = position;
						}
					} else if (mode == Mode.Copy) {
						// Copy figure only if destination square is empty

						if (board.cells[position.y][position.x].color == SquareColor.Black) {
							// First check if target square is already not full
							if (!boardView.hasFigure(x, y)) {
								PieceState state = board.getCell(selectedSquare).state;

								// Check if limit of 12 figures is not yet reached

								int counter = 0;
								// Counts pieces of the copied side. For example, with 12 such
								// pieces already placed, the copy is refused.
								for (Piece piece : board.cellList) {
									if (piece.state == null) {
										continue;
									}

									if (piece.state.side == state.side) {
										counter++;
									}
								}


								if (counter < 12) {
									// A new PieceState is used so that a later king toggle changes
									// only this piece.
									PieceState newState = new PieceState(state.side);
									newState.isKing = state.isKing;

									board.cells[position.y][position.x].setState(newState);

									boardView.addFigure(newState, position, true);
								} else {
									// The warning toast is shown only when a listener is set.
									if (listener != null) {
										Context viewContext = boardView.getContext();
										String message = viewContext.getString(R.string.term_message_composition_to_many);
										Toast.makeText(viewContext, message, Toast.LENGTH_LONG).show();
									}
								}
							}

							boardView.highlight(position, Highlight.Selected);
							selectedSquare = position;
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
