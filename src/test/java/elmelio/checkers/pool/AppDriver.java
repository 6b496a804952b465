package elmelio.checkers.pool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.board.skin.CheckersGameScreen;
import app.board.skin.GameChoiceDialog;
import app.checkers.core.Position;
import app.checkers.session.Move;
import app.dialog.skins.SkinCatalog;
import app.ui.games.GameFragment;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * Drives the app as a player does: through the splash and its game choice, and by taps on the
 * board.
 */
public class AppDriver {
    public ActivityController<ImperialSplashActivity> splash;
    public ActivityController<ImperialAppActivity> controller;
    public ImperialAppActivity app;

    /**
     * Starts the splash afresh, as on a new launch.
     */
    public ImperialSplashActivity launch() {
        GameChoiceDialog.gameTypeChanged = false;
        GameChoiceDialog.ruleChanged = false;
        SkinCatalog.instance = null;
        splash = Robolectric.buildActivity(ImperialSplashActivity.class).setup();
        return splash.get();
    }

    /**
     * Picks the variant and level (0 for its highest) in the game choice dialog and continues to
     * the main screen.
     */
    public ImperialAppActivity choose(int variant, int level) {
        ImperialSplashActivity activity = launch();
        Dialog choice = ShadowDialog.getLatestDialog();
        for (int i = RuleChecker.getGameType(activity); i != variant; i = (i + 1) % RuleChecker.GAME_TYPE_COUNT) {
            choice.findViewById(R.id.btnNext).performClick();
        }
        if (level == 0) level = RuleChecker.getRules(activity).getLevelCount();
        RuleChecker.saveUnlockedLevel(activity, level);
        while (((GameChoiceDialog) choice).level > level) choice.findViewById(R.id.btnPrevLevel).performClick();
        for (int i = 0; i < 20 && ((GameChoiceDialog) choice).level < level; i++) choice.findViewById(R.id.btnNextLevel).performClick();
        choice.findViewById(R.id.dialogButtonContinue).performClick();
        return open(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A 10x10 international position where White, to move, takes Black's last man.
     */
    public static String lastCapture() {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 100; i++) board.append('_');
        board.setCharAt(4 * 10 + 3, 'b');
        board.setCharAt(5 * 10 + 2, 'w');
        return board.toString();
    }

    /**
     * Keeps the position as the saved game of a player on White against the computer, then
     * launches: the splash resumes it on the main screen.
     */
    public ImperialAppActivity resume(String board) {
        GameFragment settings = new GameFragment(launch());
        settings.setSavedPosition(board);
        settings.setSavedSinglePlayer(true);
        settings.setSavedBeginWhites(true);
        settings.setSavedMyCheckersWhite(true);
        return open(shadowOf(launch()).getNextStartedActivity());
    }

    public ImperialAppActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ImperialAppActivity.class, intent).setup();
        app = controller.get();
        idle();
        return app;
    }

    /**
     * Answers the new game dialog: the player takes white or black.
     */
    public void takeSide(boolean white) {
        dialogWith(R.id.dialogButtonA).findViewById(white ? R.id.dialogButtonA : R.id.dialogButtonB).performClick();
        idle();
    }

    /**
     * The newest dialog on screen that holds the view.
     */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog on screen holds the view");
    }

    public CheckersGameScreen screen() {
        return app.getBoardController();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Lets the main thread run until the condition holds; the computer thinks on its own thread.
     */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    public boolean playerToMove() {
        // the computer's thread hands the turn over before it lists the legal moves
        return screen().getActivePlayer() != null && screen().game.legalMoves != null;
    }

    /**
     * Plays a move by tapping its square and then its target.
     */
    public void play(Move move) {
        tap(move.from);
        tap(move.to);
    }

    /**
     * Taps the middle of the square, as the board lays it out.
     */
    public void tap(Position square) {
        tap(app.boardView, square);
    }

    public void tap(ImperialBoardView board, Position square) {
        int size = board.getCellSize();
        int margin = board.getCellsMarginSize();
        float x = margin + square.x * size + size / 2f;
        float y = margin + square.y * size + size / 2f;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
