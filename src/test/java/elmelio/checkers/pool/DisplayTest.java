/*
 * Robolectric tests on a 360x640 dp xhdpi phone, drawn with native graphics, that drive the app
 * through AppDriver. Each test sets any preference first, then chooses a variant and level, takes
 * a side, and inspects the views or drawables. The checks are that dialogs fit the window and cut
 * no text, that each rules row keeps its value right of its label, that square numbers are
 * visible, and that in each skin the pieces and board differ in colour.
 */
package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.board.skin.DefaultSkinCatalog;
import app.dialog.MessageDialog;
import app.dialog.board.paint.BoardRenderer;
import app.dialog.skins.BoardSkin;
import app.util.PrefsStore;
import core.ui.menu.MenuDialog;

/**
 * What the running app lays out and draws on a phone's screen, as the start command draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Each view lies inside the window, and each text has the height of all its lines.
     */
    private static void assertShowsAll(View view, int windowWidth) {
        // Only the horizontal position is checked: the left edge from 0 and the right edge to the
        // window width.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[0], at[0] >= 0 && at[0] + view.getWidth() <= windowWidth);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The laid-out text must fit the view's height less its top and bottom padding, or
            // some lines are cut off.
            assertTrue(text.getText() + " cut", text.getLayout().getHeight()
                    <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
        // The check recurses through every child, so a whole dialog tree is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShowsAll(((ViewGroup) view).getChildAt(i), windowWidth);
            }
        }
    }

    private static void assertShowsAll(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // The dialog's content is measured against the width of its own window.
        assertShowsAll(dialog.findViewById(android.R.id.content), decor.getWidth());
    }

    @Test
    public void theClockDialogAndTheLoadErrorShowAllTheyHold() {
        // The preference is written on a first launch; choose launches again and reads it, and
        // two-player mode is what brings up the clock dialog.
        PrefsStore.putBoolean(driver.launch(), "IsSinglePlayerKey", false);
        driver.choose(3, 1);
        driver.takeSide(true);
        assertShowsAll(AppDriver.dialogWith(R.id.btnClockPerMove));
        // The load error dialog is opened directly, without a failed load.
        MessageDialog.showDialog(driver.app, R.string.term_error_header,
                R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
        driver.idle();
        assertShowsAll(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRulesShowEachValueBesideItsLabel() {
        driver.choose(3, 1);
        driver.takeSide(true);
        driver.app.findViewById(R.id.btnMenu).performClick();
        ((MenuDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(0, R.string.term_info_game_rules);
        driver.idle();
        TableLayout table = ShadowDialog.getLatestDialog().findViewById(R.id.tableRules);
        // Row 0 is skipped; every later row is checked.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            View value = row.getChildAt(1);
            // The label must end before the value begins, and the value must end within the table.
            assertTrue("row " + i, row.getChildAt(0).getRight() <= value.getLeft() && value.getRight() <= table.getWidth());
        }
    }

    @Test
    public void theSquareNumbersShowOnTheDefaultSkin() {
        // The preference is set before choose, so the board is laid out with numbering on.
        PrefsStore.putBoolean(driver.launch(), "BoardNumbersKey", true);
        driver.choose(0, 1);
        driver.takeSide(true);
        ImperialBoardView board = driver.app.boardView;
        assertEquals(BoardRenderer.LabelMode.CELL_NUMERIC, board.renderer.labelMode);
        // A fully transparent label colour would draw no numbers.
        assertNotEquals(0, Color.alpha(board.positionsLabel.getColor()));
    }

    private int colour(int drawable) {
        Bitmap bitmap = ((BitmapDrawable) driver.app.getResources().getDrawable(drawable)).getBitmap();
        // The centre pixel stands for the drawable's colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Told apart at a glance: some channel differs by a quarter of its range at least.
     */
    private void assertApart(String what, int one, int other) {
        int a = colour(one);
        int b = colour(other);
        // The largest difference over red, green and blue is used; for example, reds of 200 and
        // 120 differ by 80, which passes the bound of 64, a quarter of 256.
        int difference = Math.max(Math.abs(Color.red(a) - Color.red(b)), Math.max(Math.abs(Color.green(a) - Color.green(b)),
                Math.abs(Color.blue(a) - Color.blue(b))));
        assertTrue(what, difference >= 64);
    }

    @Test
    public void inEverySkinMenKingsAndBoardAreToldApart() {
        driver.choose(3, 1);
        int index = 0;
        // Each skin page in the catalog is checked, and its index names it in failure messages.
        for (BoardSkin skin : DefaultSkinCatalog.getInstance(driver.app).pages) {
            String name = "skin " + index++;
            assertApart(name + ": white king and man", skin.whiteKing, skin.whiteFigure);
            assertApart(name + ": black king and man", skin.blackKing, skin.blackFigure);
            for (int piece : new int[] { skin.whiteFigure, skin.blackFigure, skin.whiteKing, skin.blackKing }) {
                // Every piece, man or king of either colour, is compared with the board image.
                assertApart(name + ": a piece and the board", piece, skin.boardImage);
            }
        }
    }
}
