/*
 * Move generation on a 12x12 board for the rules named above: the opening count, the longest
 * compulsory capture with apply, score and revert, and flying kings. Position.boardSize is static
 * and shared, so it is set to 12 before each test and put back to 8 after.
 */
package checkers.engine;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.MoveSequence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ghanaian factory (12x12, 30 a side): men capture backwards too, kings fly, the longest capture
 * is compulsory.
 */
public class MoveGeneratorTest {

    @Before
    public void twelveRows() {
        Position.boardSize = 12;
    }

    @After
    public void eightRows() {
        Position.boardSize = 8;
    }

    /** A 12x12 position with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static CheckersBoard board(String... pieces) {
        // 144 cells read row by row, index y * 12 + x, with '_' for an empty square.
        char[] fen = new char[144];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            fen[p.y * 12 + p.x] = piece.charAt(0);
        }
        return new CheckersBoard(new String(fen));
    }

    static String lines(List<MoveSequence> lines) {
        StringBuilder text = new StringBuilder();
        // Each line prints its move list in brackets, lines separated by spaces.
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    @Test
    public void openingGivesElevenMovesEachSide() throws Exception {
        MoveGenerator rules = new MoveGenerator(new CheckersBoard(true));
        assertEquals(11, rules.linesFor(Color.WHITE).size());
        assertEquals(11, rules.linesFor(Color.BLACK).size());
    }

    @Test
    public void theLongestCaptureIsCompulsoryAndMenCaptureBackwards() throws Exception {
        // c5 takes d4 backwards to e3, then f4 to g5; the king on k5 could take only j6, so the
        // two-piece capture is the only line.
        CheckersBoard board = board("wc5", "bd4", "bf4", "wk5", "bj6", "wa1");
        MoveGenerator rules = new MoveGenerator(board);
        String start = board.toFen();
        List<MoveSequence> lines = rules.linesFor(Color.WHITE);
        assertEquals("[c5:e3, e3:g5]", lines(lines));

        rules.applyLine(lines.get(0));
        // Applying the line removes f4 and leaves White ahead; reverting must restore the exact
        // starting position.
        assertEquals(null, board.squareAt(Position.fromString("f4")).state);
        assertTrue(rules.scoreFor(Color.WHITE, 0) > 0);
        rules.revertLine(lines.get(0));
        assertEquals(start, board.toFen());
    }

    @Test
    public void kingsFlyAlongTheDiagonals() throws Exception {
        // A lone king on f6 reaches 6 + 5 + 5 + 5 = 21 squares along its four diagonals; b12 lies
        // on none of them.
        assertEquals(21, new MoveGenerator(board("Wf6", "bb12")).linesFor(Color.WHITE).size());
        List<MoveSequence> captures = new MoveGenerator(board("Wb2", "be5", "bb12")).linesFor(Color.WHITE);
        // Jumping e5 from b2, the king may land on any of f6 to l12, seven squares, the last of
        // them l12.
        assertEquals(7, captures.size());
        assertEquals(MoveType.BeatMove, captures.get(6).moves.get(0).type);
        assertEquals("l12", captures.get(6).moves.get(0).to.toString());
    }
}
