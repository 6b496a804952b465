/*
 * Move generation for the Jamaican rules named above on an 8x8 board: the opening count,
 * compulsory forward and sideways capture with no backward capture, and a king's one-square steps
 * and captures, including crowning and undoing it.
 */
package checkers.search;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jamaican factory (8x8, every square, 16 a side): men capture forward, sideways and
 * forward-diagonally; kings step and capture one square in eight directions.
 */
public class MoveSearchTest {

    /** An 8x8 position with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static StartingBoard board(String... pieces) {
        // 64 cells read row by row, index y * 8 + x, with '_' for an empty square.
        char[] fen = new char[64];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            fen[p.y * 8 + p.x] = piece.charAt(0);
        }
        return new StartingBoard(new String(fen));
    }

    static String lines(List<MoveSequence> lines) {
        StringBuilder text = new StringBuilder();
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    @Test
    public void openingGivesFourteenMovesEachSide() throws Exception {
        MoveSearch rules = new MoveSearch(new StartingBoard(true));
        assertEquals(14, rules.linesFor(Color.WHITE).size());
        assertEquals(14, rules.linesFor(Color.BLACK).size());
    }

    @Test
    public void captureIsCompulsoryAndNeverBackwards() throws Exception {
        // d3 takes d4 straight ahead to d5, then e5 sideways to f5; a1 has only quiet moves, so
        // capture being compulsory leaves this one line.
        StartingBoard board = board("wd3", "bd4", "be5", "wa1");
        MoveSearch rules = new MoveSearch(board);
        String start = board.toFen();
        List<MoveSequence> lines = rules.linesFor(Color.WHITE);
        assertEquals("[d3:d5, d5:f5]", lines(lines));
        // Applying and reverting the line must restore the exact starting position.
        rules.applyLine(lines.get(0));
        rules.revertLine(lines.get(0));
        assertEquals(start, board.toFen());

        // d4 is behind the man on d5, so there is no capture and only the two quiet steps remain.
        assertEquals("[d5-c6] [d5-e6]", lines(new MoveSearch(board("wd5", "bd4")).linesFor(Color.WHITE)));
    }

    @Test
    public void kingsStepAndCaptureOneSquareInEightDirections() throws Exception {
        // A king on d4 with no neighbours steps to each of its eight neighbouring squares.
        assertEquals(8, new MoveSearch(board("Wd4", "bh8")).linesFor(Color.WHITE).size());
        // The king takes c3 one square away and lands on b2 just beyond.
        assertEquals("[d4:b2]", lines(new MoveSearch(board("Wd4", "bc3")).linesFor(Color.WHITE)));

        StartingBoard board = board("wa7", "bh1");
        MoveSearch rules = new MoveSearch(board);
        Move crowning = rules.linesFor(Color.WHITE).get(0).moves.get(0);
        // Reaching b8 crowns the man; undoing the move must put back a plain man on a7.
        rules.continuationsFor(crowning, true);
        assertTrue(board.squareAt(Position.fromString("b8")).state.king);
        rules.undoMove(crowning);
        assertFalse(board.squareAt(Position.fromString("a7")).state.king);
    }
}
