/*
 * Sizes and draws a checkers board whose column and row counts may differ, deriving one measured
 * side from the other and laying cells out from a margin and cell size. Mirroring comes from a
 * shared preference and 180-degree rotation from setReversed; both relayout cells and pieces and
 * rebuild the background through the base view. The label mode depends on the variant's notation
 * and the skin or board-numbers setting. Highlighted cells are painted in two passes so selections
 * end up on top.
 */
package elmelio.checkers.pool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import app.board.skin.BoardDrawable;
import app.board.skin.DefaultSkinCatalog;
import app.board.skin.PoolMatch;
import app.board.skin.VariantType;
import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.dialog.CellState;
import app.dialog.board.Cell;
import app.dialog.board.paint.BoardRenderer;
import app.dialog.board.paint.BoardRenderer.LabelMode;
import app.dialog.skins.BoardSkin;
import app.dialog.view.BoardView;
import app.util.PrefsStore;
import app.ui.games.GameFragment;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * Board view whose rows and columns come from the board it shows, else from the current rule set, so
 * boards need not be square.
 */
public class ImperialBoardView extends BoardView {

	@Override
	public Cell createCell(Context context, int x, int y) {
		// Cells where x + y is odd are playable: (0,0) is false and (1,0) is true.
		boolean playable = (x + y) % 2 == 1;
		return new BoardDrawable(context, playable);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The missing side is reduced or extended by the column surplus: with 10 columns, 8 rows
		// and cell size 40, a 400-pixel portrait width gives height 320, and a 320-pixel landscape
		// height gives width 400.
		if (PrefsStore.isPortraitMode(getContext())) {
			int width = MeasureSpec.getSize(widthMeasureSpec);

			int height = width;
			if (getXCellCount() != getYCellCount()) {
				int extraCells = getXCellCount() - getYCellCount();
				height = width - getCellSize() * extraCells;
			}

			setMeasuredDimension(width, height);
		} else {
			int height = MeasureSpec.getSize(heightMeasureSpec);

			int width = height;
			if (getXCellCount() != getYCellCount()) {
				int extraCells = getXCellCount() - getYCellCount();
				width = height + getCellSize() * extraCells;
			}

			setMeasuredDimension(width, height);
		}
	}

	public ImperialBoardView(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
	}

	public ImperialBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImperialBoardView(Context context) {
		super(context);
	}

	public void setFlipped(boolean aflipped) {
		// Square boards relayout and redraw at once; other boards only store a changed value and
		// request a new layout pass.
		if(getXCellCount() == getYCellCount()) {
			// The label colour switches between tint and altColor only when the skin has a
			// positive altColor.
			if (renderer != null&& getSkin().altColor > 0) {
				renderer.labels.setColor(aflipped ? getSkin().tint : getSkin().altColor);
			}

			flipped = aflipped;

			layoutCells();
			layoutPieces();
			rebuildBackground();
			positionsLabel.setTextSize(getPositionsFontSize());
			invalidate();
		}else{
			if (flipped != aflipped){
				flipped = aflipped;
				requestLayout();
			}
		}	
	}

	@Override
	public void setBoardSize(int aboardWidth, int aboardHeight) {
		boardWidth = aboardWidth;
		boardHeight = aboardHeight;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void setReversed(boolean arotated) {
		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			// rotated is set before layoutCells, which reads it to shorten each cell by one pixel.
			setRotation(arotated ? 180 : 0);
			rotated = arotated;
			updateNotation();
			rebuildBackground();
			layoutCells();
			layoutPieces();
		} catch (Exception e) {
		}
	}

	@Override
	public void layoutCells() {
		int cellSize = getCellSize();
		int boardMargin = getCellsMarginSize();
		int width = getXCellCount();
		int height = getYCellCount();

		// Stops when the cell array has fewer rows than the board needs, so the loop below cannot
		// index past it.
		if (getCells().length < height) {
			return;
		}

		int cellWidth = boardMargin + cellSize;
		int cellHeight = boardMargin + cellSize;

		if (rotated) {
			cellHeight -= 1;
		}

		if (boardBackground != null) {
			boardBackground.setBounds(boardMargin,
					boardMargin,
					boardMargin + (cellSize * width) - 1,
					boardMargin + (cellSize * height) - 1);
		}

		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				Cell cell = getCells()[y][x];
				// Each cell spans cellSize from the margin: with margin 2 and size 40, cell (1, 0)
				// gets (42, 2, 82, 42), or bottom 41 when rotated.
				cell.setArea(new Rect(
						boardMargin + x * cellSize,
						boardMargin + y * cellSize,
						x * cellSize + cellWidth,
						y * cellSize + cellHeight));
			}
		}
	}
	
	@Override
	public int getCellsMarginSize() {
		int xCount = getCellCount();
		// Unmirrored, the margin centres the cells in boardWidth less 4 pixels: with 8 cells and
		// width 410, each takes 50, leaving 10, so the margin is 5.
		int boardOuterMargin = !flipped ? (boardWidth - 4) / xCount
				: getCellSize();
		int boardMarginDiff = boardWidth - boardOuterMargin * xCount;
		int boardMargin = boardMarginDiff / 2;

		return boardMargin;
	}

	@Override
	public void initRenderer() {
		renderer = new BoardRenderer(this,
				getSkin().tint,
				getSkin().cellColor,
				getSkin().edgeColor,
				getSkin().shadeColor,
				getSkin().highlight,
				getCellCount(),
				true,
				hasAlphaLabels(), 
				hasLabelMargin(), 
				isFlipped());

		// The renderer is built with getCellCount, so its columns and rows are then set from the
		// board's own counts for non-square grids.
		renderer.columns = getXCellCount();
		renderer.rows = getYCellCount();
	}

	@Override
	public boolean hasAlphaLabels() {
		return getSkin().numbered;
	}

	@Override
	public String getCellLabel(int x, int y) {
		// Column letter, then rows counted from the bottom: x 2 and y 0 on 8 rows give "C-8";
		// colour and king terms are appended from the piece state.
		String label = Character.toString((char) ('A' + x)) + '-' + Integer.toString(getYCellCount() - y);
		if (board != null) {
			Piece figure = board.squares[y][x];
			// Squares holding a Colour.White entry get no label at all.
			if (figure.color == Colour.White)
			    return null;
			PieceState state = figure.state;
			if (state != null) {
				if (state.color == Color.WHITE) {
					label = label + ", " + GameFragment.instance.getText(R.string.term_piece_white);
				} else {
					label = label + ", " + GameFragment.instance.getText(R.string.term_piece_black);
				}

				if (state.king) {
					label = label + ", " + GameFragment.instance.getText(R.string.term_piece_queen);
				}
			}
		}
		return label;
	}

	/**
	 * The rows of the board shown, as the editor's 8x8 board has on any variant; the rule set's
	 * before a board is set.
	 */
	@Override
	public int getYCellCount() {
		return board != null ? board.rows : RuleChecker.getRules(getContext()).getRowCount();
	}

	@Override
	public int getXCellCount() {
		return board != null ? board.columns : RuleChecker.getRules(getContext()).getColumnCount();
	}

	@Override
	public boolean isFlipped() {
		return isFlipPreferenceSet();
	}

	public void updateNotation() {
		// A scale of -1 mirrors the whole view left to right.
		setScaleX(isFlipPreferenceSet() ? -1 : 1);

		boolean changed = false;
		LabelMode newLabelMode = LabelMode.NO;
		// Letter-notation variants show letters and numbers only for numbered skins; other
		// variants show cell numbers only when the board-numbers setting is on, else no labels.
		final boolean russian = VariantType.forIndex(RuleChecker.getGameType(getContext())).usesLetterNotation();
		if (russian && hasAlphaLabels()) {
			newLabelMode = LabelMode.ALPHA_NUMERIC;
		} else if (!russian && isBoardNumbersEnabled()) {
			newLabelMode = LabelMode.CELL_NUMERIC;
		}

		boolean flippedLabels = isFlipped();
		// The background is rebuilt only when the label mode or mirroring actually changed.
		if (renderer.labelMode != newLabelMode || renderer.flipped != flippedLabels) {
			renderer.labelMode = newLabelMode;
			renderer.flipped = flippedLabels;
			changed = true;
		}

		if (changed) {
			rebuildBackground();
			invalidate();
		}
	}

	public PoolMatch getSettings() {
		return (PoolMatch) GameFragment.instance;
	}

	public boolean isBoardNumbersEnabled() {
		// Off when no game screen is available.
		return getSettings() != null && getSettings().prefs.getBoolean("BoardNumbersKey", false);
	}

	public boolean isFlipPreferenceSet() {
		SharedPreferences settings = getContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return settings.getBoolean("FlipBoardHorizontally", PrefsStore.flipBoardDefault);
	}

	@Override
	public BoardSkin getSettingsSkin() {
		return DefaultSkinCatalog.getInstance(getContext()).getCurrentSkin();
	}

	@Override
	public void markSquare(Position aposition, CellState state) {
		Cell cell = null;
		// Positions past the last row or column are ignored; valid cells are recorded against
		// their position in cellPositions before taking the new state.
		if (aposition.y < getCells().length && aposition.x < getCells()[aposition.y].length) {
			cell = getCells()[aposition.y][aposition.x];
		}

		if (cell == null)
			return;

		cellPositions.put(cell, aposition);
		cell.setState(state);
	}

	@Override
	public void drawBoard(Canvas canvas) {
		if (boardBackground != null) {
			boardBackground.draw(canvas);
		}
		int width = getXCellCount();
		int height = getYCellCount();

		boolean highlights = getSettings().highlightCells();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				CellState state = getCells()[y][x].state;
				// First pass paints other highlight states only when highlighting is enabled.
				if (state == CellState.None || state == CellState.Selected || state == CellState.Exclusive || !highlights)
					continue;

				getCells()[y][x].paint(canvas);
			}
		}
		
		// Second pass paints Selected and Exclusive cells regardless of that setting, over the
		// first pass.
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				CellState state = getCells()[y][x].state;
				if (state == CellState.Selected || state == CellState.Exclusive)
					 getCells()[y][x].paint(canvas);
			}
		}
	}
}
