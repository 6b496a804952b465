package velreza.ai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitboardEvaluatorTest {

    @Test
    public void aSideDownToOnePieceLosesWhoeverMoves() {
        BitboardEvaluator engine = new BitboardEvaluator();
        // White has one man, black two, black to move.
        engine.setPosition("b....b" + ".".repeat(39) + "w....b");
        assertEquals(20000 - 3, engine.evaluate(0, 3));
        assertEquals(3 - 20000, engine.evaluate(1, 3));
        // Its moves are not generated, so the search scores the loss.
        engine.setPosition("b....b" + ".".repeat(39) + "w....w");
        assertEquals(1 - 20000, engine.search(-20000, 20000, 2, 1, 1));
    }
}
