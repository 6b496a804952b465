/*
 * Tests the Italian rules of MoveGenerator on 8x8 BaseBoards. The boards are built from piece
 * strings, as in the Turkish test, and given a board size of 8. The lines helper makes a fresh
 * generator for each board and prints White's lines. The tests cover the opening move count, the
 * compulsory longest capture, kings that step only one square, the rule that only kings take
 * kings, and the score a king adds.
 */
package chess.rules;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Italian rules: short kings, a man may not take a king, the longest capture first, then the one
 * made by a king.
 */
public class MoveGeneratorTest {

    /** An 8x8 position with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static BaseBoard board(String... pieces) {
        char[] fen = new char[64];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            fen[p.y * 8 + p.x] = piece.charAt(0);
        }
        // The second argument gives the board's side, 8, to match the 64-character string.
        return new BaseBoard(new String(fen), 8);
    }

    static String lines(BaseBoard board) throws Exception {
        StringBuilder text = new StringBuilder();
        List<MoveSequence> lines = new MoveGenerator(board).linesFor(Color.WHITE);
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    @Test
    public void openingGivesSevenMoves() throws Exception {
        assertEquals(7, new MoveGenerator(new BaseBoard()).linesFor(Color.WHITE).size());
    }

    @Test
    public void theLongestCaptureIsCompulsory() throws Exception {
        // The two-capture line from c3 is the only one; the single capture open to h2 is dropped.
        assertEquals("[c3:e5, e5:c7]", lines(board("wc3", "bd4", "bd6", "wh2", "bg3", "wa1")));
    }

    @Test
    public void kingsStepOnceAndOnlyKingsTakeKings() throws Exception {
        // A king steps to each of its four neighbouring squares and goes no farther.
        assertEquals("[d4-c5] [d4-c3] [d4-e5] [d4-e3]", lines(board("Wd4", "ba7")));
        // A man next to a black king may not take it, so only its plain step remains.
        assertEquals("[c3-b4]", lines(board("wc3", "Bd4")));
        assertEquals("[c3:e5]", lines(board("Wc3", "Bd4")));
        // Both men and the king have a one-piece capture, and only the king's is kept.
        assertEquals("[c3:e5]", lines(board("Wc3", "bd4", "we1", "bf2")));
        // With a king and a man against a single man, White's score is above zero.
        assertTrue(new MoveGenerator(board("Wd4", "wc3", "ba7")).scoreFor(Color.WHITE, 0) > 0);
    }
}
