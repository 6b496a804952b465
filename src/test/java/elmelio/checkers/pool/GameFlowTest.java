/*
 * Drives the running app through whole games and checks what the game screen holds afterwards:
 * whose turn it is, the move record, the board's text form and the dialogs shown. Two-player turns
 * and undo are covered, and so is undo against the computer, which takes back two moves. Further
 * tests cover a first start with no saved game, the resuming of a saved game and of a capture left
 * unfinished, saving while the computer is still searching, and a new game started during that
 * search. Each test builds its game through the same AppDriver calls, in order: launch or choose,
 * then takeSide, then screen.
 */
package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.board.skin.CheckersGameScreen;
import app.board.skin.GameChoiceDialog;
import app.board.skin.PoolMatch;
import app.checkers.core.Color;
import app.checkers.core.GameState;
import app.checkers.core.Position;
import app.checkers.session.ComputerPlayer;
import app.util.PrefsStore;
import common.game.rules.core.config.variant.RuleChecker;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    /**
     * JUnit makes a new instance of the class for every test method, so each test gets a driver of
     * its own.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void twoPlayersTakeTurnsAndUndoTakesBackOneMove() {
        PrefsStore.putBoolean(driver.launch(), "IsSinglePlayerKey", false);
        driver.choose(3, 1);
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        String start = screen.boardState.toFen();

        driver.play(screen.game.legalMoves.get(0));
        assertEquals(Color.BLACK, screen.game.turn);
        assertSame(screen.playerTwo, screen.getActivePlayer());
        driver.play(screen.game.legalMoves.get(0));
        assertEquals(Color.WHITE, screen.game.turn);
        assertEquals(2, screen.game.record.size());

        // The first undo takes back only Black's reply (record 2 to 1, turn back to Black). The
        // second undo brings back the starting position, which shows that undo never takes two
        // moves in a two-player game.
        driver.app.findViewById(R.id.btnUndo).performClick();
        driver.idle();
        assertEquals(1, screen.game.record.size());
        assertEquals(Color.BLACK, screen.game.turn);
        driver.app.findViewById(R.id.btnUndo).performClick();
        driver.idle();
        assertEquals(start, screen.boardState.toFen());
    }

    @Test
    public void undoAgainstTheComputerTakesBackItsAnswerToo() {
        driver.choose(3, 1);
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        String start = screen.boardState.toFen();
        driver.play(screen.game.legalMoves.get(0));
        // The computer answers later, so the test waits until the human is to move again before it
        // counts two moves in the record. A single undo then clears both moves.
        driver.waitFor(driver::playerToMove);
        assertEquals(2, screen.game.record.size());

        driver.app.findViewById(R.id.btnUndo).performClick();
        driver.idle();
        assertEquals(0, screen.game.record.size());
        assertEquals(Color.WHITE, screen.game.turn);
        assertEquals(start, screen.boardState.toFen());
    }

    @Test
    public void aStartWithoutASavedGameOffersTheGameChoice() {
        driver.launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameChoiceDialog);
    }

    /**
     * A saved game of international draughts where White takes Black's last piece; the start
     * resumes it without the game choice, and the win in level mode opens level 2.
     */
    @Test
    public void aSavedGameResumesAndItsWinCountsAndOpensTheNextLevel() {
        String board = AppDriver.lastCapture();
        ImperialAppActivity app = driver.resume(board);
        CheckersGameScreen screen = driver.screen();
        assertEquals(board, screen.boardState.toFen());

        // A single move ends the game here, because the position is built so that White's first
        // legal move takes Black's last piece.
        driver.play(screen.game.legalMoves.get(0));
        assertEquals(GameState.Ended, screen.game.state);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.term_message_you_won_and_unlock_level),
                ((TextView) message.findViewById(R.id.message)).getText().toString());
        assertEquals(2, RuleChecker.getLevel(app));
        assertEquals("won", new PoolMatch(app).getResults().get(0));
    }

    /**
     * White stops between the two jumps of (2,5)x(4,3)x(6,1): the next start gives White the
     * capture that goes on.
     */
    @Test
    public void aGameStoppedInTheMiddleOfACaptureResumesWithTheCapturingSide() {
        StringBuilder board = new StringBuilder(AppDriver.lastCapture());
        // Puts a black piece at index 25 of the board string, so that the first jump has a second
        // jump after it and the capture is not over after one step.
        board.setCharAt(2 * 10 + 5, 'b');
        driver.resume(board.toString());
        driver.play(driver.screen().game.legalMoves.get(0));
        assertEquals(Color.WHITE, driver.screen().game.turn);
        // The activity is taken through pause, stop and destroy while White is between the two
        // jumps, and the next launch must restore the capture that is still under way.
        driver.controller.pause().stop().destroy();

        driver.open(shadowOf(driver.launch()).getNextStartedActivity());
        CheckersGameScreen screen = driver.screen();
        assertEquals(Color.WHITE, screen.game.turn);
        assertTrue(screen.game.isLegalMove(new Position(4, 3), new Position(6, 1)));
    }

    /**
     * Saves pressed while the computer searches on the 12x12 board keep the position on screen.
     */
    @Test
    public void aGameSavedWhileTheComputerThinksKeepsThePositionOnScreen() {
        driver.choose(9, 0);
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        driver.play(screen.game.legalMoves.get(0));
        // The loop runs for at most 300 saves and stops once the computer's answer enters the
        // record. Each save must store a board that the record lists, so a position half-way
        // through the search never reaches storage.
        for (int i = 0; i < 300 && screen.game.record.size() == 1; i++) {
            driver.app.findViewById(R.id.btnSave).performClick();
            // the position after the player's move, or after the answer if it came meanwhile
            assertTrue(screen.game.record.notations.contains(driver.app.settings.getStoredGames().get(0).BoardData));
        }
        driver.waitFor(driver::playerToMove);
    }

    @Test
    public void aNewGameStartedWhileTheComputerThinksGetsNoMoveOfTheOldOne() throws InterruptedException {
        driver.choose(3, 1);
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        driver.play(screen.game.legalMoves.get(0));
        ComputerPlayer old = (ComputerPlayer) screen.playerTwo;
        // The same count is set before New Game in MainScreenTest's interstitial test.
        driver.app.settings.prefs.edit().putInt("LounchingCount", 1).commit();
        driver.app.findViewById(R.id.btnNewGame).performClick();
        // Joining the old computer's thread lets its search end before the checks, and idle then
        // runs anything that search posted to the main looper.
        old.thread.join();
        driver.idle();

        assertEquals(0, screen.game.record.size());
        // Every square of the 8x8 model is compared with the board view, so a piece moved by the
        // old game's late answer would show up as a mismatch.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                assertEquals(screen.boardState.squares[y][x].state != null, driver.app.boardView.hasFigure(x, y));
            }
        }
    }
}
