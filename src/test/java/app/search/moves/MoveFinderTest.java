package app.search.moves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;
import velreza.game.VelrezaRules;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MoveFinderTest {

    /** An 8x8 board with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    public static BaseBoard board(String... pieces) {
        char[] cells = new char[64];
        Arrays.fill(cells, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            cells[p.y * 8 + p.x] = piece.charAt(0);
        }
        return new BaseBoard(new String(cells), 8);
    }

    /** White's lines by the model's 8x8 rules, capture compulsory. */
    public static List<MoveSequence> whiteLines(BaseBoard board) throws Exception {
        return new VelrezaRules(board, true).linesFor(Color.WHITE);
    }

    @Test
    public void picksTheLineOfTheCaptureThatIsNotTakenBack() throws Exception {
        // c3 takes b4 and lands on the edge at a5, or takes d4 and lands on e5, which f6 takes back.
        BaseBoard board = board("wc3", "wg1", "bb4", "bd4", "bf6", "bg7");
        List<MoveSequence> lines = whiteLines(board);
        assertEquals(2, lines.size());
        MoveFinder finder = new MoveFinder();
        finder.storeSequence(board, true);
        MoveSequence best = finder.findMatchingMove(lines, 4);
        assertTrue(lines.contains(best));
        assertEquals("c3:a5", best.firstMove().toString());
        assertFalse(finder.engine.searching);

        // while another search holds the engine, the finder picks nothing
        finder.engine.searching = true;
        assertNull(finder.findMatchingMove(lines, 4));
    }
}
