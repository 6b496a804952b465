/*
 * Plays the opening of every variant index from 0 up to RuleChecker.GAME_TYPE_COUNT, twice: at
 * level 1 and at level 0, which the settings store as the rules' top level. Each run goes through
 * AppDriver: choose the variant and level, take a side, and wait until the player may move. It
 * then checks the board size and piece counts against VariantType, taps a legal move with a
 * refused tap between its two taps, and lets the computer answer. The answer must be one of the
 * lines that were legal just before the computer played.
 */
package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import app.board.skin.CheckersGameScreen;
import app.board.skin.VariantType;
import app.checkers.core.Color;
import app.checkers.core.GameState;
import app.checkers.core.Position;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * Each variant as the game choice stores it: its start position, a move made by taps, a tap
 * refused, and the computer's answer at the lowest and the highest level.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VariantPlayTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "variant {0}")
    public static Collection<Object[]> variants() {
        List<Object[]> variants = new ArrayList<Object[]>();
        // Each parameter row holds one Integer, the variant index. With a count of 3, the rows are
        // {0}, {1} and {2}, named "variant 0" to "variant 2".
        for (int i = 0; i < RuleChecker.GAME_TYPE_COUNT; i++) variants.add(new Object[] { i });
        return variants;
    }

    private final int variant;
    /**
     * JUnit builds one instance per test method and parameter row, so each game gets its own
     * driver.
     */
    private final AppDriver driver = new AppDriver();

    public VariantPlayTest(int variant) {
        this.variant = variant;
    }

    @Test
    public void lowestLevel() {
        play(1);
    }

    @Test
    public void highestLevel() {
        // Level 0 stands for the highest level; play expects the settings to hold the rules' level
        // count in its place.
        play(0);
    }

    private void play(int level) {
        driver.choose(variant, level);
        driver.takeSide(true);
        CheckersGameScreen screen = driver.screen();
        VariantType type = VariantType.forIndex(variant);
        // the labels of the rules dialog read this flag as "white begins"
        assertEquals(type.whiteBegins ? Color.WHITE : Color.BLACK, screen.game.turn);
        // With a level count of 5, play(0) expects the stored level 5 and play(1) expects 1.
        assertEquals(level == 0 ? RuleChecker.getRules(driver.app).getLevelCount() : level, screen.settings.getLevel());

        // the computer's search moves the pieces on the board while it thinks on its first move,
        // which takes none
        driver.waitFor(driver::playerToMove);
        // boardSize is split on "x": the first part must equal the columns and the second the
        // rows.
        String[] size = type.boardSize.split("x");
        assertEquals(Integer.parseInt(size[0]), screen.boardState.columns);
        assertEquals(Integer.parseInt(size[1]), screen.boardState.rows);
        assertEquals(type.piecesPerSide, screen.boardState.whiteMen);
        assertEquals(type.piecesPerSide, screen.boardState.blackMen);
        // The first legal move is used; tapping its origin selects that piece before the refused
        // tap.
        Move move = screen.game.legalMoves.get(0);
        driver.tap(move.from);
        Position refused = refusedTarget(screen, move.from);
        driver.tap(refused);
        // A refused tap must add nothing to the record. When black begins, the computer has
        // already played, so its recorded run is subtracted and the remainder must be zero.
        assertEquals(0, screen.game.record.size() - (type.whiteBegins ? 0 : screen.game.record.lastRun().size()));
        driver.tap(move.to);
        Move played = screen.game.record.lastMove();
        assertTrue(played.from.matches(move.from) && played.to.matches(move.to));
        // While the same side still has to move, as in a capture chain, the first legal step is
        // played each time until the turn passes.
        while (driver.playerToMove() && screen.game.lastMoveByCurrentSide()) {
            driver.play(screen.game.legalMoves.get(0));
        }

        // Copied before the wait, while the lines are still those of the position the computer
        // answers.
        List<MoveSequence> answers = new ArrayList<MoveSequence>(screen.game.lines);
        int before = screen.game.record.size();
        // An answer that ends the game also ends the wait.
        driver.waitFor(() -> driver.playerToMove() || screen.game.state == GameState.Ended);
        MoveSequence answer = screen.game.record.lastRun();
        // The record must have grown by exactly the steps of the last run, so the answer was
        // recorded as one run.
        assertEquals(before + answer.size(), screen.game.record.size());
        assertTrue("the computer played a legal line", isOneOf(answer, answers));
    }

    /**
     * A square on the board that is no target of the selected piece and holds no other piece to
     * select.
     */
    private static Position refusedTarget(CheckersGameScreen screen, Position from) {
        // Scans row by row from (0, 0) and returns the first square that holds no movable piece
        // and is no legal target of from; if no square qualifies, the test fails.
        for (int y = 0; y < screen.boardState.rows; y++) {
            for (int x = 0; x < screen.boardState.columns; x++) {
                Position square = new Position(x, y);
                if (!screen.game.hasMoveFrom(square) && !screen.game.isLegalMove(from, square)) return square;
            }
        }
        throw new AssertionError("no square to refuse");
    }

    private static boolean isOneOf(MoveSequence played, List<MoveSequence> lines) {
        for (MoveSequence line : lines) {
            // A line of another length can't match; otherwise every step must match its
            // counterpart in order.
            if (line.size() != played.size()) continue;
            boolean same = true;
            for (int i = 0; i < line.size(); i++) {
                same &= line.moves.get(i).matches(played.moves.get(i));
            }
            if (same) return true;
        }
        return false;
    }
}
