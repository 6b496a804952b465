/*
 * Robolectric tests of BoardView: square layout for 8, 10 and 12 rows, mapping a tap to its square
 * with and without a frame and on a reversed board, a skin change reaching the cell drawables, and
 * queued move animations. Every view is made by view(), whose click listener appends each reported
 * square to the shared taps list as "x,y", so tap tests assert on that list's text.
 */
package app.dialog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.board.skin.DefaultSkinCatalog;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.dialog.CellState;
import app.dialog.skins.BoardSkin;
import app.dialog.skins.SkinCatalog;
import app.games.board.MoveAnimation;

@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
    Context context;
    List<String> taps = new ArrayList<String>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The skin catalog is static, so it is cleared before each test to keep a skin chosen in
        // one test from carrying into the next.
        SkinCatalog.instance = null;
    }

    BoardView view(int size, boolean frame) {
        BoardView view = new BoardView(context);
        // The frame flag is passed through the flipped field; the tap test expects a margin of at
        // least half a cell only when it is true.
        view.flipped = frame;
        view.setBoard(new BaseBoard((byte) size));
        // Records the column first, then the row, so cells[7][2] is reported as "2,7".
        view.clickListener = (x, y) -> taps.add(x + "," + y);
        return view;
    }

    void tap(View target, float x, float y) {
        // A tap is a down and an up at the same point with zero times, which the view must treat
        // as one click.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void laysOutSquareBoardsOfEachSize() {
        for (int size : new int[] { 8, 10, 12 }) {
            BoardView view = view(size, false);
            // The cell size is taken from 600 of the 604 pixels; for 8 rows that is 75, and the
            // last column's right edge is (604 - 600) / 2 + 8 * 75 = 602.
            view.layout(0, 0, 604, 604);
            int cell = 600 / size;
            assertEquals(size, view.getCells().length);
            assertEquals(size, view.getCells()[0].length);
            Rect last = view.getCells()[size - 1][size - 1].bounds;
            assertEquals(cell, last.width());
            assertEquals((604 - cell * size) / 2 + size * cell, last.right);
            // men stand on the odd squares of the first and last rows, none in the middle
            assertTrue(view.hasFigure(1, 0));
            assertTrue(view.hasFigure(0, size - 1));
            assertFalse(view.hasFigure(1, size / 2));
            assertTrue(view.getCells()[0][1].bounds.contains(view.figures[0][1].getBounds()));
        }
    }

    @Test
    public void mapsATapToItsSquareWithAndWithoutFrame() {
        for (boolean frame : new boolean[] { false, true }) {
            BoardView view = view(10, frame);
            view.layout(0, 0, 500, 500);
            // cells is indexed row first, so this is column 2 of row 7.
            Rect square = view.getCells()[7][2].bounds;
            tap(view, square.exactCenterX(), square.exactCenterY());
            // a tap on the margin beside the first square hits none
            tap(view, view.getCellsMarginSize() - 1, view.getCells()[0][0].bounds.centerY());
            assertEquals(frame, view.getCellsMarginSize() >= view.getCellSize() / 2);
        }
        assertEquals("[2,7, 2,7]", taps.toString());
    }

    @Test
    public void mapsATapOnAReversedBoard() {
        BoardView view = view(8, false);
        // The view is put in a 404-pixel parent and measured and laid out there, so the reversal
        // acts on a laid-out board.
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view, new FrameLayout.LayoutParams(404, 404));
        parent.measure(View.MeasureSpec.makeMeasureSpec(404, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(404, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 404, 404);
        view.setReversed(true);
        Rect square = view.getCells()[6][1].bounds;
        // turned half round, the square is drawn at the mirrored place
        tap(parent, 404 - square.exactCenterX(), 404 - square.exactCenterY());
        assertEquals("[1,6]", taps.toString());
    }

    int colour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel stands for the colour of the whole drawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aSkinChangeReachesTheCells() {
        BoardView view = view(8, false);
        view.layout(0, 0, 404, 404);
        DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(context);
        for (int index : new int[] { 0, 8 }) {
            catalog.setCurrentSkin(index);
            view.redraw();
            view.markSquare(new Position(1, 0), CellState.Selected);
            BoardSkin skin = catalog.pages.get(index);
            // Cell [2][1] must show the skin's dark cell, not a blank colour, and the selected
            // cell [0][1] must show the skin's light border.
            assertEquals(colour(context.getDrawable(skin.darkCell)), colour(view.getCells()[2][1].plainDrawable));
            assertTrue(colour(view.getCells()[2][1].plainDrawable) != 0);
            assertEquals(colour(context.getDrawable(skin.lightBorder)), colour(view.getCells()[0][1].currentDrawable));
        }
        // clearMarks puts the selected cell back to no state.
        view.clearMarks();
        assertEquals(CellState.None, view.getCells()[0][1].state);
    }

    @Test
    public void movesAreShownOneAfterTheOther() {
        BoardView view = view(8, false);
        view.layout(0, 0, 404, 404);
        List<String> steps = new ArrayList<String>();
        MoveAnimation first = new MoveAnimation(new Position(0, 5), new Position(1, 4));
        // The move callback checks that the figure already stands on the target square when the
        // move lands.
        first.moveCallback = a -> steps.add("landed " + view.hasFigure(1, 4));
        first.finishCallback = a -> steps.add("first done");
        MoveAnimation second = new MoveAnimation(new Position(1, 2), new Position(0, 3));
        second.finishCallback = a -> steps.add("second done");
        view.animateMove(first);
        view.animateMove(second);
        // Idling just past one move's duration finishes the first animation only; the second waits
        // in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BoardView.MOVE_DURATION + 20));
        assertEquals("[landed true, first done]", steps.toString());
        // finishAnimations runs the queued move at once, so the second piece ends on d-column
        // target (0, 3) and leaves (1, 2).
        view.finishAnimations();
        assertEquals("[landed true, first done, second done]", steps.toString());
        assertTrue(view.hasFigure(0, 3));
        assertFalse(view.hasFigure(1, 2));
    }
}
