/*
 * Loads a board built by MoveFinderTest.board into the encoder's engine and checks the resulting
 * bit masks and black's listed moves.
 */
package notation;

import static app.search.moves.MoveFinderTest.board;
import static org.junit.Assert.assertEquals;

import app.chess.search.AbstractEngine;

import java.util.Arrays;

import org.junit.Test;

public class MoveStringEncoderTest {

    @Test
    public void loadsTheBoardIntoTheEngine() {
        MoveStringEncoder encoder = new MoveStringEncoder();
        encoder.loadPosition(board("Wa1", "wg3", "bb6"), false);
        // The white pieces on a1 and g3 become bits 28 and 23 OR'd together; only a1 holds a king.
        assertEquals(AbstractEngine.BIT_VALUES[28] | AbstractEngine.BIT_VALUES[23], encoder.engine.whiteBits);
        assertEquals(AbstractEngine.BIT_VALUES[28], encoder.engine.kingBits);
        assertEquals(Arrays.asList("b6-c5", "b6-a5"), encoder.engine.moveNotations);
    }
}
