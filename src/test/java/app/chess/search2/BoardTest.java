package app.chess.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BoardTest {

    static final Evaluator engine = new Evaluator();

    /** 50 squares, white men and black men on the given squares, then the side to move. */
    static String position(int[] white, int[] black, char side) {
        char[] cells = new char[50];
        Arrays.fill(cells, '.');
        for (int i : white) cells[i] = 'w';
        for (int i : black) cells[i] = 'b';
        return new String(cells) + side;
    }

    /** The root loop of MoveSearch: the legal move with the best search score. */
    static PositionLabel best(Board board, int depth) {
        PositionLabel best = null;
        int bestScore = -20000;
        for (PositionLabel move : board.legalMoves) {
            board.makeMove(move, board.sideToMove);
            int score = -board.search(-20000, 20000, depth, 1, board.sideToMove ^ 1);
            board.unmakeMove(move, board.sideToMove);
            if (score > bestScore) {
                bestScore = score;
                best = move;
            }
        }
        return best;
    }

    static List<String> labels(Board board) {
        List<String> labels = new ArrayList<>();
        for (PositionLabel move : board.legalMoves) labels.add(move.label);
        return labels;
    }

    @Test
    public void searchReturnsALegalMoveAndPlaysIt() {
        engine.setPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwwww");
        assertEquals(9, engine.legalMoves.size());
        PositionLabel move = best(engine, 4);
        assertTrue(engine.legalMoves.contains(move));
        assertTrue(engine.playMove(move.label));
        assertEquals(0, engine.sideToMove);
        assertEquals(9, engine.legalMoves.size());
    }

    @Test
    public void capturesFollowTheRules() {
        // A king flies over 37 and lands on 32, then takes 28 and 19; the man's single capture of
        // 28 is dropped because the longest capture is compulsory.
        StringBuilder kingOn46 = new StringBuilder(position(new int[]{32}, new int[]{27, 36, 18, 0}, 'w'));
        kingOn46.setCharAt(45, 'W');
        engine.setPosition(kingOn46.toString());
        assertEquals(Arrays.asList("46:32:23:14", "46:32:23:10", "46:32:23:5"), labels(engine));
        // A man captures backward, and is crowned when the capture ends on the far row.
        engine.setPosition(position(new int[]{11}, new int[]{6, 16, 40}, 'w'));
        assertEquals(Arrays.asList("12:1", "12:21"), labels(engine));
        engine.playMove("12:1");
        assertEquals(1L, engine.kings);
    }

    @Test
    public void prefersTheCaptureThatWinsMaterial() {
        // 33:22 wins a man; 35:24 lands where 20 takes it back.
        engine.setPosition(position(new int[]{32, 34, 45}, new int[]{27, 29, 19, 14, 2}, 'w'));
        assertEquals(Arrays.asList("33:22", "35:24"), labels(engine));
        assertEquals("33:22", best(engine, 4).label);
    }

    @Test(timeout = 5000)
    public void searchStopsWhenTold() throws Exception {
        engine.setPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwwwb");
        int[] result = {-1};
        Thread search = new Thread(() -> result[0] = engine.search(-20000, 20000, 40, 1, 0));
        search.start();
        Thread.sleep(100);
        assertTrue(search.isAlive());
        engine.stopped = true;
        search.join();
        assertEquals(0, result[0]);
        // the scores of the searches cut short are kept nowhere
        for (UndoState entry : engine.table.entries) assertTrue(entry.depth < 30);
        engine.setPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwwwb");
        assertFalse(engine.stopped);
    }

    @Test
    public void drawLimitCountsEverySquare() {
        // Kings on both sides and six pieces give 120 moves; pieces on squares 32-49 count too.
        engine.setPosition("BBBB" + ".".repeat(36) + "W....W....w");
        assertEquals(120, engine.limiter.limit);
    }
}
