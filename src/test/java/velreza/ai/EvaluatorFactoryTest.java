/*
 * Drives one shared EvaluatorFactory, with each test resetting it through setPosition first.
 * setPosition loads a 10x10 BaseBoard built from engine square numbers. findMove searches the
 * given lines to a depth and returns one of them. A flag set under the evaluator's lock stops a
 * running search.
 */
package velreza.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.chess.search2.Board;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The 10x10 root search (MoveSearch with the evaluator EvaluatorFactory installs) on the model's
 * 10x10 board; squares are numbered 0-49 as in the engine.
 */
public class EvaluatorFactoryTest {

    static final EvaluatorFactory search = new EvaluatorFactory();

    static BaseBoard board(int[] white, int[] black) {
        char[] fen = new char[100];
        Arrays.fill(fen, '_');
        // Board.squareCodes maps an engine square to {x, y}, and the piece letter goes to y*10+x
        // of the 100-character string.
        for (int i : white) fen[Board.squareCodes[i][1] * 10 + Board.squareCodes[i][0]] = 'w';
        for (int i : black) fen[Board.squareCodes[i][1] * 10 + Board.squareCodes[i][0]] = 'b';
        return new BaseBoard(new String(fen), 10);
    }

    static MoveSequence capture(int from, int to) {
        // Both ends are mapped through squareCodes, and the single step is typed as a capture.
        return new MoveSequence(new Move(new Position(Board.squareCodes[from][0], Board.squareCodes[from][1]),
                new Position(Board.squareCodes[to][0], Board.squareCodes[to][1]), MoveType.BeatMove));
    }

    @Test
    public void picksTheCaptureThatWinsAManAndPlaysIt() {
        // 33:22 wins a man; 35:24 lands where 20 takes it back.
        search.setPosition(board(new int[]{32, 34, 45}, new int[]{27, 29, 19, 14, 2}), true);
        assertEquals(2, search.evaluator.legalMoves.size());
        List<MoveSequence> lines = Arrays.asList(capture(34, 23), capture(32, 21));
        // assertSame requires the very object passed in at index 1, the capture 32 to 21, and not
        // an equal copy.
        assertSame(lines.get(1), search.findMove(lines, 4));
        assertEquals(0, search.evaluator.sideToMove);
    }

    @Test(timeout = 30000)
    public void aSearchStopsWhenTold() throws Exception {
        search.setPosition(new BaseBoard((byte) 10), true);
        // The 10x10 start position gives nine moves.
        assertEquals(9, search.evaluator.legalMoves.size());
        MoveSequence[] result = { new MoveSequence() };
        // Depth 40 keeps the search running until it is stopped. result starts non-null, so the
        // null check below shows that findMove itself returned null.
        Thread thread = new Thread(() -> result[0] = search.findMove(Collections.emptyList(), 40));
        thread.start();
        Thread.sleep(300);
        assertTrue(thread.isAlive());
        search.evaluator.lock.lock();
        search.evaluator.stopped = true;
        search.evaluator.lock.unlock();
        thread.join(10000);
        assertFalse(thread.isAlive());
        // A stopped search returns null and leaves busy cleared.
        assertNull(result[0]);
        assertFalse(search.evaluator.busy);
    }
}
