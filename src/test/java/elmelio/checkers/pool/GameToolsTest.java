package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
    private final AppDriver driver = new AppDriver();

    private CheckersGameScreen twoPlayerGame() {
        PrefsStore.putBoolean(driver.launch(), "IsSinglePlayerKey", false);
        driver.choose(3, 1);
        driver.takeSide(true);
        return driver.screen();
    }

    private void menu(int item) {
        driver.app.findViewById(R.id.btnMenu).performClick();
        ((MenuDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(0, item);
        driver.idle();
    }

    private static ViewGroup content(Window window, int... path) {
        View view = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return (ViewGroup) view;
    }

    private void tapMove(Move move) {
        driver.tap(move.from);
        driver.tap(move.to);
    }

    private void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theClockChosenForATwoPlayerGameRunsOutAndEndsIt() {
        CheckersGameScreen screen = twoPlayerGame();
        Dialog clock = AppDriver.dialogWith(R.id.btnClockPerMove);
        for (int i = 0; i < 2; i++) clock.findViewById(R.id.btnPrevClockPerGame).performClick();
        for (int i = 0; i < 3; i++) clock.findViewById(R.id.btnPrevClockPerMove).performClick();
        assertEquals("0", clock.findViewById(R.id.btnClockPerMove).getContentDescription());
        clock.findViewById(R.id.btnNextClockPerMove).performClick();
        clock.findViewById(R.id.dialogButtonContinue).performClick();
        assertEquals(3003, screen.settings.prefs.getInt("KEY_GAME_CLOCK_LAST_VALUE", 0));
        assertEquals(180, screen.gadgetView.getClockLeftTimeForWhite());

        idleSeconds(2);
        assertEquals(178, screen.gadgetView.getClockLeftTimeForWhite());
        assertEquals(GameState.Started, screen.game.state);
        idleSeconds(1);
        assertEquals(GameState.Ended, screen.game.state);
        assertTrue(shadowOf(screen.soundPlayer.pool).wasResourcePlayed(R.raw.sound_timeout));
    }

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
        assertEquals(PositionList.create().size(), rows.getChildCount());
        assertEquals("f6-e5 e3-f4 g7-f6 c3-b4 h8-g7", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aGameAndItsClockResumeAfterAStopAndAStart() {
        PrefsStore.putBoolean(driver.launch(), "ImmersiveModeKey", true);
        CheckersGameScreen screen = twoPlayerGame();
        AppDriver.dialogWith(R.id.btnClockPerMove).findViewById(R.id.dialogButtonContinue).performClick();
        tapMove(screen.game.legalMoves.get(0));
        idleSeconds(2);
        String position = screen.boardState.toFen();
        int black = screen.gadgetView.getClockLeftTimeForBlack();
        ImperialAppActivity stopped = driver.app;
        driver.controller.pause().stop().destroy();
        assertNull(stopped.gadgetView.onTimeout);

        driver.open(shadowOf(driver.launch()).getNextStartedActivity());
        screen = driver.screen();
        assertEquals(position, screen.boardState.toFen());
        assertEquals(1, screen.game.record.size());
        assertEquals(Color.BLACK, screen.game.turn);
        assertEquals(black, screen.gadgetView.getClockLeftTimeForBlack());
        assertTrue(screen.gadgetView.clockRunning);
        View decor = driver.app.getWindow().getDecorView();
        driver.controller.pause();
        decor.setSystemUiVisibility(0);
        driver.controller.resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }
}
