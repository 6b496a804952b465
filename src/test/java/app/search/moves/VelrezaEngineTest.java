package app.search.moves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.search.players.MoveNode;
import app.search.players.TableEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class VelrezaEngineTest {

    static final List<String> NAMES = Arrays.asList(VelrezaEngine.SQUARE_NAMES);

    /** A position string: each piece is its letter (w, b, W, B) and square, e.g. "wc3". */
    public static String position(char side, String... pieces) {
        char[] board = "................................".toCharArray();
        for (String p : pieces) {
            board[NAMES.indexOf(p.substring(1))] = p.charAt(0);
        }
        return new String(board) + side;
    }

    /** The root loop of a finder: the root move with the best search score. */
    static MoveNode bestMove(VelrezaEngine engine, int depth) {
        MoveNode best = null;
        int bestScore = -20001;
        for (MoveNode node : engine.moves) {
            engine.applyMove(node, engine.sideToMove);
            int score = -engine.search(-20000, 20000, depth, 1, engine.sideToMove ^ 1);
            engine.undoMove(node, engine.sideToMove);
            if (score > bestScore) {
                bestScore = score;
                best = node;
            }
        }
        return best;
    }

    @Test
    public void searchReturnsALegalOpeningMove() {
        Evaluator engine = new Evaluator();
        assertTrue(engine.loadPosition("bbbbbbbbbbbb........wwwwwwwwwwwww"));
        HashSet<String> legal = new HashSet<>(Arrays.asList("a3-b4", "c3-b4", "c3-d4", "e3-d4", "e3-f4", "g3-f4", "g3-h4"));
        assertEquals(legal, new HashSet<>(engine.moveNotations));
        MoveNode best = bestMove(engine, 6);
        assertTrue(legal.contains(best.notation));
        assertEquals(NAMES.indexOf(best.notation.substring(0, 2)), best.from);
        assertEquals(NAMES.indexOf(best.notation.substring(3)), best.to);
    }

    @Test
    public void prefersTheCaptureThatIsNotTakenBack() {
        // c3 can take b4 (landing on the edge at a5) or d4 (landing on e5, which f6 takes back).
        Evaluator engine = new Evaluator();
        assertTrue(engine.loadPosition(position('w', "wc3", "wg1", "bb4", "bd4", "bf6", "bg7")));
        assertEquals(new HashSet<>(Arrays.asList("c3:a5", "c3:e5")), new HashSet<>(engine.moveNotations));
        assertEquals("c3:a5", bestMove(engine, 4).notation);
    }

    @Test
    public void flyingKingCapturesFromAfarAndMenTakeKings() {
        Evaluator engine = new Evaluator();
        assertTrue(engine.loadPosition(position('w', "Wa1", "bd4", "wh2", "Bg3")));
        // The king slides b2-c3, takes d4 and lands on e5; the man on h2 takes the king on g3.
        assertEquals(new HashSet<>(Arrays.asList("a1:e5", "h2:f4")), new HashSet<>(engine.moveNotations));
        MoveNode king = engine.moves.get(engine.moveNotations.indexOf("a1:e5"));
        engine.applyMove(king, 1);
        assertEquals(0, engine.blackPieces & VelrezaEngine.SQUARE_BITS[17]);
        assertTrue((engine.kingSquares & engine.whitePieces & VelrezaEngine.SQUARE_BITS[14]) != 0);
        assertEquals(4, king.squares()[1][0]);
        assertEquals(3, king.squares()[1][1]);
    }

    @Test(timeout = 10000)
    public void searchStopsWhenTold() throws Exception {
        Evaluator engine = new Evaluator();
        engine.loadPosition("bbbbbbbbbbbb........wwwwwwwwwwwww");
        int[] score = { 1 };
        Thread search = new Thread(() -> score[0] = engine.search(-20000, 20000, 40, 0, engine.sideToMove));
        search.start();
        Thread.sleep(200);
        assertTrue(search.isAlive());
        engine.stopRequested = true;
        search.join(5000);
        assertFalse(search.isAlive());
        assertEquals(0, score[0]);
        // the scores of the searches cut short are kept nowhere
        for (TableEntry entry : engine.transpositionTable.entries) assertTrue(entry.depth < 30);
    }
}
