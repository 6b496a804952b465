/*
 * Reaches each tool through the same buttons and menu a player uses, then checks the resulting
 * state on the game screen, in stored preferences or in the dialog shown. The private helpers
 * build on each other. twoPlayerGame starts the 8x8 game that most tests use, and
 * clockRunningAfterAMove adds the default clock and one move to it. menu opens the menu and picks
 * an item, and content walks a window's view tree by child positions. Time goes forward only
 * through the main looper in idleSeconds, so every clock check depends on those explicit idle
 * periods.
 */
package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.board.skin.CheckersGameScreen;
import app.board.skin.ComposeBoardGame;
import app.checkers.core.Color;
import app.checkers.core.GameState;
import app.checkers.core.Position;
import app.checkers.session.GameController;
import app.checkers.session.Move;
import app.game.core.nigerian.PositionList;
import app.util.PrefsStore;
import core.ui.menu.MenuDialog;
import elmelio.ui.games.BoardGameDebutActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * The tools around a game, each reached as the player reaches it: stored games and their
 * previews, the clock of a two-player game, the position editor, the openings, the hint and the
 * squares' labels, and the game kept over a stop.
 */
@RunWith(RobolectricTestRunner.class)
public class GameToolsTest {
    /**
     * A fresh driver for each test, because JUnit builds a new instance per test method.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * The single-player flag is switched off before choose, so the game has two human players, and
     * takeSide(true) starts it.
     */
    private CheckersGameScreen twoPlayerGame() {
        PrefsStore.putBoolean(driver.launch(), "IsSinglePlayerKey", false);
        driver.choose(3, 1);
        driver.takeSide(true);
        return driver.screen();
    }

    /**
     * A two-player game on the clock the dialog offers, two seconds after White's first move.
     */
    private CheckersGameScreen clockRunningAfterAMove() {
        CheckersGameScreen screen = twoPlayerGame();
        // The clock dialog appears after a two-player start, and Continue accepts the values it
        // offers without changing any of them.
        AppDriver.dialogWith(R.id.btnClockPerMove).findViewById(R.id.dialogButtonContinue).performClick();
        driver.play(screen.game.legalMoves.get(0));
        idleSeconds(2);
        return screen;
    }

    /**
     * The item is passed straight to the menu's listener, so hidden items can be reached as well,
     * and idle then runs the work the item posts.
     */
    private void menu(int item) {
        driver.app.findViewById(R.id.btnMenu).performClick();
        ((MenuDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(0, item);
        driver.idle();
    }

    /**
     * The path is read from the first child of the window's content view, one child index per
     * step, so {0, 1} means the second child of that view's first child. Any step that is not a
     * ViewGroup throws a ClassCastException.
     */
    private static ViewGroup content(Window window, int... path) {
        View view = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return (ViewGroup) view;
    }

    /**
     * Only the main looper is moved on, so clocks driven by posted callbacks advance by exactly
     * the given number of seconds.
     */
    private void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aStoredGameShowsItsPositionAndLoadsBackWithItsMoves() {
        CheckersGameScreen screen = twoPlayerGame();
        Move move = screen.game.legalMoves.get(0);
        driver.play(move);
        String position = screen.boardState.toFen();
        menu(R.string.term_menu_save_game);
        driver.app.findViewById(R.id.btnUndo).performClick();
        // A stored game whose board field is "x" goes to the end of the list, after the game just
        // saved, and loading it must fail.
        driver.app.settings.getStoredGames().add(SavedBoardGame.parse("x;;1;1;1"));

        menu(R.string.term_menu_load_game);
        // Entry 1 of the load list is the bad game added above, while entry 0 is the game saved
        // through the menu.
        content(ShadowDialog.getLatestDialog().getWindow(), 0, 1).performClick();
        assertEquals(driver.app.getString(R.string.term_error_message_imposible_load_game),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        menu(R.string.term_menu_load_game);
        // The second child of the stored entry is a board preview. It must show the saved position
        // with a piece on the square the move went to, even though undo has changed the live board
        // since the save.
        ViewGroup stored = content(ShadowDialog.getLatestDialog().getWindow(), 0, 0);
        ImperialBoardView preview = (ImperialBoardView) stored.getChildAt(1);
        assertEquals(position, preview.board.toFen());
        assertTrue(preview.hasFigure(move.to.x, move.to.y));
        stored.performClick();
        assertEquals(position, screen.boardState.toFen());
        assertTrue(screen.game.record.size() == 1 && screen.game.record.lastMove().matches(move));
        assertEquals(Color.BLACK, screen.game.turn);

        // after this two-player game, one stored against the computer as Black is turned round
        driver.app.settings.getStoredGames().add(SavedBoardGame.parse(position + ";;1;0;1"));
        menu(R.string.term_menu_load_game);
        // Entry 2 is the game added just above, after the two-player one, so loading it makes the
        // player Black and the board is shown rotated.
        content(ShadowDialog.getLatestDialog().getWindow(), 0, 2).performClick();
        assertTrue(driver.app.boardView.rotated);
        driver.waitFor(driver::playerToMove);
    }

    @Test
    public void theClockChosenForATwoPlayerGameRunsOutAndEndsIt() {
        CheckersGameScreen screen = twoPlayerGame();
        Dialog clock = AppDriver.dialogWith(R.id.btnClockPerMove);
        // Two steps down on the per-game clock and three down on the per-move clock bring the
        // per-move value to "0". One step up then gives a limit per move, and White's clock for
        // the whole game shows 180.
        for (int i = 0; i < 2; i++) clock.findViewById(R.id.btnPrevClockPerGame).performClick();
        for (int i = 0; i < 3; i++) clock.findViewById(R.id.btnPrevClockPerMove).performClick();
        assertEquals("0", clock.findViewById(R.id.btnClockPerMove).getContentDescription());
        clock.findViewById(R.id.btnNextClockPerMove).performClick();
        clock.findViewById(R.id.dialogButtonContinue).performClick();
        assertEquals(3003, screen.settings.prefs.getInt("KEY_GAME_CLOCK_LAST_VALUE", 0));
        assertEquals(180, screen.gadgetView.getClockLeftTimeForWhite());

        // After two idle seconds White still has 178 of 180 seconds and the game goes on. A third
        // second ends the game with the timeout sound, so the per-move limit runs out first, not
        // the 180 seconds.
        idleSeconds(2);
        assertEquals(178, screen.gadgetView.getClockLeftTimeForWhite());
        assertEquals(GameState.Started, screen.game.state);
        idleSeconds(1);
        assertEquals(GameState.Ended, screen.game.state);
        assertTrue(shadowOf(screen.soundPlayer.pool).wasResourcePlayed(R.raw.sound_timeout));
    }

    @Test
    public void aLoadedGameTakesTheClockDownAndOneOfAnotherBoardIsRefused() {
        CheckersGameScreen screen = twoPlayerGame();
        Dialog clock = AppDriver.dialogWith(R.id.btnClockPerMove);
        // three seconds a move
        for (int i = 0; i < 3; i++) clock.findViewById(R.id.btnPrevClockPerMove).performClick();
        clock.findViewById(R.id.btnNextClockPerMove).performClick();
        clock.findViewById(R.id.dialogButtonContinue).performClick();
        menu(R.string.term_menu_save_game);
        // A stored game on the ten-column board used by lastCapture is put at index 0, ahead of
        // the game just saved, and the 8x8 game must refuse to load it.
        driver.app.settings.getStoredGames().add(0, SavedBoardGame.parse(AppDriver.lastCapture() + ";;1;1;0"));
        GameController running = screen.game;

        menu(R.string.term_menu_load_game);
        content(ShadowDialog.getLatestDialog().getWindow(), 0, 0).performClick();
        assertEquals(driver.app.getString(R.string.term_error_message_imposible_load_game),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertSame(running, screen.game);
        // 64 characters, one per square of an 8x8 board, show that the refused load left the board
        // in place.
        assertEquals(64, screen.boardState.toFen().length());

        menu(R.string.term_menu_load_game);
        content(ShadowDialog.getLatestDialog().getWindow(), 0, 1).performClick();
        // Four idle seconds are more than the three-second move limit set above, yet the game
        // keeps running, so loading has taken that clock away.
        idleSeconds(4);
        assertEquals(GameState.Started, screen.game.state);
    }

    @Test
    public void swappingSidesInATimedGameKeepsBothClocksRunning() {
        CheckersGameScreen screen = clockRunningAfterAMove();
        int white = screen.gadgetView.getClockLeftTimeForWhite();
        int black = screen.gadgetView.getClockLeftTimeForBlack();
        menu(R.string.term_button_swap_sides);
        assertEquals(white, screen.gadgetView.getClockLeftTimeForWhite());
        assertEquals(black, screen.gadgetView.getClockLeftTimeForBlack());
        // The swap keeps both remaining times and leaves the clock running, rather than resetting
        // or pausing it.
        assertTrue(screen.gadgetView.clockRunning);
    }

    @Test
    public void aComposedPositionIsPlayedFromItsFirstMove() {
        PrefsStore.putBoolean(driver.launch(), "IsSinglePlayerKey", false);
        driver.choose(3, 1);
        menu(R.string.term_menu_my_game_position);
        ComposeBoardActivity editor = Robolectric.buildActivity(ComposeBoardActivity.class,
                shadowOf(driver.app).getNextStartedActivity()).setup().get();
        ComposeBoardGame composer = (ComposeBoardGame) editor.editor;
        ViewGroup modes = content(editor.getWindow(), 0);
        // the first layout has twelve pieces a side, one more is refused
        modes.getChildAt(1).performClick();
        // Mode 1 with squares (1,0) and (3,2): the starting layout already has twelve pieces a
        // side, so the editor refuses the placement and shows a toast.
        tap(composer.boardView, 1, 0, 3, 2);
        assertEquals(editor.getString(R.string.term_message_composition_to_many), ShadowToast.getTextOfLatestToast());
        modes.getChildAt(2).performClick();
        tap(composer.boardView, 1, 0);
        modes.getChildAt(0).performClick();
        tap(composer.boardView, 1, 2, 3, 2);
        modes.getChildAt(3).performClick();
        tap(composer.boardView, 3, 2);
        String position = composer.board.toFen();
        // After the taps, the first three rows of eight read with (1,0) and (1,2) empty and a B on
        // (3,2), and the whole string is kept to compare with the started game.
        assertEquals("___b_b_b" + "b_b_b_b_" + "___B_b_b", position.substring(0, 24));
        // The second child of the editor's third row is the Play button, and pressing it finishes
        // the editor.
        content(editor.getWindow(), 2).getChildAt(1).performClick();
        assertTrue(editor.isFinishing());

        // Pausing and resuming the game activity lets it pick up the composed position.
        // takeSide(true) then starts a game from it, and that game records its first move.
        driver.controller.pause().resume();
        driver.idle();
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        assertEquals(position, screen.boardState.toFen());
        Move move = screen.game.legalMoves.get(0);
        driver.play(move);
        assertTrue(screen.game.record.size() == 1 && screen.game.record.lastMove().matches(move));
    }

    /**
     * The default variant is 10x10: the editor still shows its 8x8 board, and Play shows the
     * load error, as the position does not fit the variant's board.
     */
    @Test
    public void theEditorOnA10x10VariantShowsItsBoardAndRefusesWhatTheVariantCannotPlay() {
        driver.choose(0, 1);
        driver.takeSide(true);
        GameController running = driver.screen().game;
        menu(R.string.term_menu_my_game_position);
        ComposeBoardActivity editor = Robolectric.buildActivity(ComposeBoardActivity.class,
                shadowOf(driver.app).getNextStartedActivity()).setup().get();
        ComposeBoardGame composer = (ComposeBoardGame) editor.editor;
        // The editor keeps eight columns even though the variant's board is 10x10.
        assertEquals(8, composer.boardView.getXCellCount());
        content(editor.getWindow(), 0).getChildAt(2).performClick();
        // Square (7,0) stays empty after the tap in mode 2.
        tap(composer.boardView, 7, 0);
        assertNull(composer.board.squares[0][7].state);
        content(editor.getWindow(), 2).getChildAt(1).performClick();

        driver.controller.pause().resume();
        driver.idle();
        driver.takeSide(true);
        assertEquals(driver.app.getString(R.string.term_error_message_imposible_load_game),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertSame(running, driver.screen().game);
    }

    /**
     * The squares come as x, y pairs, and an odd trailing value would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void tap(ImperialBoardView board, int... squares) {
        for (int i = 0; i < squares.length; i += 2) driver.tap(board, new Position(squares[i], squares[i + 1]));
    }

    @Test
    public void theOpeningsListTheLinesOfTheBook() {
        driver.choose(1, 1);
        menu(R.string.term_menu_openings);
        BoardGameDebutActivity openings = Robolectric.buildActivity(BoardGameDebutActivity.class,
                shadowOf(driver.app).getNextStartedActivity()).setup().get();
        ViewGroup rows = content(openings.getWindow(), 0);
        // There is one row for each line in the book that PositionList.create builds, and the
        // first row lists that line's moves in text.
        assertEquals(PositionList.create().size(), rows.getChildCount());
        assertEquals("f6-e5 e3-f4 g7-f6 c3-b4 h8-g7", ((TextView) rows.getChildAt(0)).getText().toString());

        // Brazilian has no book, though the American one was read in the same run
        driver.choose(3, 1);
        menu(R.string.term_menu_openings);
        openings = Robolectric.buildActivity(BoardGameDebutActivity.class,
                shadowOf(driver.app).getNextStartedActivity()).setup().get();
        // No rows for variant 3, even though the book was already read for variant 1 in the same
        // test.
        assertEquals(0, content(openings.getWindow(), 0).getChildCount());
    }

    @Test
    public void aHintGreetsTheFirstStartAndASquareReadsItsLabel() {
        driver.choose(14, 1);
        Dialog hint = ShadowDialog.getLatestDialog();
        ViewGroup page = content(hint.getWindow());
        assertEquals(driver.app.getString(R.string.term_message_try_another_board), ((TextView) page.getChildAt(1)).getText().toString());
        // A click on the hint page closes the hint before the game is started.
        page.performClick();
        assertFalse(hint.isShowing());
        driver.takeSide(true);
        // ten columns by eight rows: the top row is the eighth
        driver.tap(new Position(1, 0));
        assertEquals("B-8, Black", driver.app.boardView.getContentDescription().toString());
    }

    @Test
    public void aGameAndItsClockResumeAfterAStopAndAStart() {
        // Immersive mode is switched on before the game starts, so that the resumed activity
        // checked at the end must apply it again.
        PrefsStore.putBoolean(driver.launch(), "ImmersiveModeKey", true);
        CheckersGameScreen screen = clockRunningAfterAMove();
        String position = screen.boardState.toFen();
        int black = screen.gadgetView.getClockLeftTimeForBlack();
        ImperialAppActivity stopped = driver.app;
        driver.controller.pause().stop().destroy();
        // Destroying the activity clears the clock's timeout callback, so the stopped activity
        // cannot end a game after it is gone.
        assertNull(stopped.gadgetView.onTimeout);

        driver.open(shadowOf(driver.launch()).getNextStartedActivity());
        screen = driver.screen();
        assertEquals(position, screen.boardState.toFen());
        assertEquals(1, screen.game.record.size());
        assertEquals(Color.BLACK, screen.game.turn);
        assertEquals(black, screen.gadgetView.getClockLeftTimeForBlack());
        assertTrue(screen.gadgetView.clockRunning);
        View decor = driver.app.getWindow().getDecorView();
        // The system UI flags are cleared while the activity is paused, and resume must set the
        // immersive sticky flag again.
        driver.controller.pause();
        decor.setSystemUiVisibility(0);
        driver.controller.resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }
}
