/*
 * Tests root move choice with MaskedRootSelector and MaskedMoveFilter, and stopping a search with
 * MoveSelector. Positions and White's lines come from helpers in other test classes. A selector is
 * loaded with a board before chooseMove, and chooseMove must return a line from the list it was
 * given. The last test runs the search on its own thread and stops it from the test thread through
 * the engine's lock.
 */
package chess.search.filter;

import static app.search.moves.MoveFinderTest.board;
import static app.search.moves.MoveFinderTest.whiteLines;
import static app.search.moves.VelrezaEngineTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.chess.search.AbstractEngine;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveSequence;
import app.search.players.TableEntry;
import chess.engine.search.MoveSelector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class MaskedRootSelectorTest {

    @Test
    public void picksTheCaptureThatIsNotTakenBackAndFollowsIt() throws Exception {
        BaseBoard board = board("wc3", "wg1", "bb4", "bd4", "bf6", "bg7");
        List<MoveSequence> lines = whiteLines(board);
        MaskedRootSelector selector = new MaskedRootSelector();
        selector.loadPosition(board, true);
        // Depth 4 is enough here for the capture that can be taken back to lose.
        MoveSequence best = selector.chooseMove(lines, 4);
        assertTrue(lines.contains(best));
        assertEquals("c3:a5", best.firstMove().toString());
        // After the choice, the engine's side to move reads 0 again.
        assertEquals(0, selector.engine.sideToMove);
    }

    @Test
    public void aLineOfSeveralCapturesIsMatchedByItsEnds() throws Exception {
        // c3 takes d4 and f6, ending on g7.
        BaseBoard board = board("wc3", "bd4", "bf6", "bh8");
        List<MoveSequence> lines = whiteLines(board);
        assertEquals(2, lines.get(0).size());
        MaskedRootSelector selector = new MaskedRootSelector();
        selector.loadPosition(board, true);
        // assertSame shows that the selector hands back the very object from the list, matching
        // the search's move by its first square and its last.
        assertSame(lines.get(0), selector.chooseMove(lines, 4));
    }

    @Test(timeout = 20000)
    public void theMaskKeepsTheCapturesOfTheMaskedPiecesOnly() {
        MaskedMoveFilter engine = new MaskedMoveFilter();
        // The mask is set before loadPosition, so the listed moves are already filtered.
        engine.mask = AbstractEngine.BIT_VALUES[21]; // c3
        engine.loadPosition(position('w', "wc3", "wg3", "bb4", "bd4", "bf4", "bg7"));
        // Comparing as sets ignores the order in which the captures are listed.
        assertEquals(new HashSet<>(Arrays.asList("c3:a5", "c3:e5")), new HashSet<>(engine.moveNotations));
        // The same pruning runs on every capture list of the search, and each ends.
        engine.search(-20000, 20000, 4, 1, 1);
    }

    @Test(timeout = 20000)
    public void aSearchStopsWhenTold() throws Exception {
        BaseBoard board = new BaseBoard();
        List<MoveSequence> lines = whiteLines(board);
        MoveSelector selector = new MoveSelector();
        selector.loadPosition(board, true);
        // The slot starts non-null, so a null at the end shows that the stopped search wrote null.
        MoveSequence[] result = { lines.get(0) };
        // Depth 40 keeps the search running well past the 300 ms wait.
        Thread search = new Thread(() -> result[0] = selector.chooseMove(lines, 40));
        search.start();
        Thread.sleep(300);
        assertTrue(search.isAlive());
        // The stop flag is set while holding the engine's lock, the same lock the search thread
        // uses.
        selector.engine.lock.lock();
        selector.engine.stopped = true;
        selector.engine.lock.unlock();
        // The wait is capped at 10 s; the test as a whole fails after 20 s.
        search.join(10000);
        assertFalse(search.isAlive());
        assertNull(result[0]);
        // The engine clears its searching flag when it returns.
        assertFalse(selector.engine.searching);
        // the scores of the searches cut short are kept nowhere
        for (TableEntry entry : selector.engine.table.entries) assertTrue(entry.depth < 30);
    }
}
