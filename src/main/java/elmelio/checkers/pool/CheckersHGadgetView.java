/*
 * Places piece drawables in two centred columns whose figure size follows the view's height, then
 * draws four figure layers over what the base view draws. Pieces with isColorDown stack from the
 * bottom edge and the rest from the top, one step per row; setFigureState and clearFigure change
 * nothing here.
 */
package elmelio.checkers.pool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import elmelio.ui.checkers.CheckersGadgetView;

public class CheckersHGadgetView extends CheckersGadgetView {
	public CheckersHGadgetView(Context context) {
		super(context);
	}
	public CheckersHGadgetView(Context context, boolean widget) {
		super(context, widget);
	}

	public CheckersHGadgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckersHGadgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getFigureSize() {
		return computeFigureSize(getHeight());
	}

	@Override
	public void setFigureState(int x, int y, int color, boolean queen) {
		
	}

	@Override
	public void clearFigure(Drawable figureAnim) {
	}

	@Override
	public void placeFigure(Drawable figureAnim, int y, int x, boolean isColorDown) {
		final int size = getFigureSize();
		int step = size + 2;
		int xStep = size + 1;
		// Columns are size + 1 apart and rows size + 2: with size 20 in a 100-pixel-wide view,
		// xStart is (100 - 42) / 2 = 29 and column 1 starts at 50.
		final int xStart = (getWidth() - xStep * 2) / 2;
		final Rect rect = new Rect();
		if (isColorDown) {
			// The top of row y is board_y + 2 + y * step, so the last row's bottom edge lands 2
			// pixels above the view's bottom.
			final int board_y = getHeight() - rowCount * step - 2;
			int px = xStart + x * xStep;
			int py = 2 + board_y + y * step;
			rect.set(px, py, px + size,	py + size);
		} else {
			int px = xStart + x * xStep;
			int py = 2 + y * step;
			rect.set(px, py, px + size,	py + size);
		}
		figureAnim.setBounds(rect);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layers are drawn in this order, so each later layer paints over the earlier ones.
		drawFigures(canvas, bottomLayer);
		drawFigures(canvas, middleLayer);
		drawFigures(canvas, upperLayer);
		drawFigures(canvas, topLayer);
	}
	
}
