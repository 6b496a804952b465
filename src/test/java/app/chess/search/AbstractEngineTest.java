/*
 * Tests CheckersEngine: picking between captures by a negamax search, the rule that the capture
 * taking most pieces is forced, and a draw on the third repetition. Pieces are given as colour and
 * square, with an upper-case letter for a king.
 */
package app.chess.search;

import static app.search.moves.VelrezaEngineTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.search.players.MoveList;
import app.search.players.MoveNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class AbstractEngineTest {

    @Test
    public void searchPrefersTheCaptureThatIsNotTakenBack() {
        CheckersEngine engine = new CheckersEngine();
        assertTrue(engine.loadPosition(position('w', "wc3", "wg1", "bb4", "bd4", "bf6", "bg7")));
        assertEquals(new HashSet<>(Arrays.asList("c3:a5", "c3:e5")), new HashSet<>(engine.moveNotations));
        MoveNode best = null;
        // Starts below the -20000 bound passed to search, so the first move's score always
        // replaces it.
        int bestScore = -20001;
        for (MoveNode node : engine.moves) {
            engine.applyMove(node, 1);
            // Negamax: the reply's score is from the opponent's view, so it is negated and the
            // window flipped, searched to depth 4.
            int score = -engine.search(-20000, 20000, 4, 1, 0);
            // Undoing restores the position before the next candidate is tried.
            engine.undoMove(node, 1);
            if (score > bestScore) {
                bestScore = score;
                best = node;
            }
        }
        assertEquals("c3:a5", best.notation);
        assertTrue(engine.makeMove(best.notation));
        assertEquals(0, engine.sideToMove);
    }

    @Test
    public void mostPiecesMustBeTakenAndMenCannotTakeKings() {
        CheckersEngine engine = new CheckersEngine();
        // c3 may take b4 alone or d4 and f6; then a man facing a king has no capture.
        engine.loadPosition(position('w', "wc3", "bb4", "bd4", "bf6"));
        assertEquals(Collections.singletonList("c3:e5:g7"), engine.moveNotations);
        MoveList list = new MoveList();
        engine.generateMoves2(list);
        assertEquals(1, list.count);
        // The only generated move has two bits set in its captured mask, one for each piece taken.
        assertEquals(2, Integer.bitCount(list.first().captured));

        engine.loadPosition(position('w', "wc3", "Bd4", "bh8"));
        // With a king on d4 the man has no capture, so its only move is the quiet c3-b4.
        assertEquals(Collections.singletonList("c3-b4"), engine.moveNotations);
    }

    @Test
    public void thirdRepetitionIsADraw() {
        CheckersEngine engine = new CheckersEngine();
        engine.loadPosition(position('w', "Wa1", "Bh8"));
        String[] cycle = { "a1-b2", "h8-g7", "b2-a1", "g7-h8" };
        // Seven moves of the four-move cycle return to the start position once and leave the game
        // in PLAY; the eighth brings it back a third time, which ends the game as a DRAW.
        for (int i = 0; i < 7; i++) {
            assertTrue(engine.makeMove(cycle[i % 4]));
        }
        assertEquals(AbstractEngine.GameStatus.PLAY, engine.status);
        assertTrue(engine.makeMove("g7-h8"));
        assertEquals(AbstractEngine.GameStatus.DRAW, engine.status);
    }
}
