/*
 * Tests the singleton's endgame pick on positions built by VelrezaRulesTest.board. choose wraps
 * the board in VelrezaRules and hands the lines of the side to move to chooseBestMove. It then
 * requires the board's fen to be unchanged, and gives the picked steps as text, or null when
 * nothing was picked.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.session.BaseBoard;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;
import engine.bitboard.BitTables;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The endgame table lookup (TableLookup): JumpRuleSingleton's pattern and MoveChooser's pick.
 */
public class JumpRuleSingletonTest {

    static String choose(BaseBoard board, boolean whiteToMove) throws Exception {
        MoveGenerator rules = new VelrezaRules(board, false);
        String start = board.toFen();
        MoveSequence line = JumpRuleSingleton.getInstance().chooseBestMove(
                rules.linesFor(whiteToMove ? Color.WHITE : Color.BLACK), rules, whiteToMove);
        assertEquals(start, board.toFen());
        return line == null ? null : line.moves.toString();
    }

    @Test
    public void patternHoldsKingEndingsOnly() {
        // men first, then kings, as the AI players pass them
        assertTrue(JumpRuleSingleton.getInstance().matchesPattern(0, 0, 2, 3));
        // The same counts given as men instead of kings are refused.
        assertFalse(JumpRuleSingleton.getInstance().matchesPattern(2, 3, 0, 0));
        // Three kings each are refused too.
        assertFalse(JumpRuleSingleton.getInstance().matchesPattern(0, 0, 3, 3));
    }

    @Test
    public void takesTheLastKingForEitherSide() throws Exception {
        // With two white kings against one black king, white's capture of that king is picked; the
        // second check is the same case seen from black.
        assertEquals("[c3:e5]", choose(VelrezaRulesTest.board("Wc3", "Wh2", "Bd4"), true));
        assertEquals("[d4:b2]", choose(VelrezaRulesTest.board("Wc3", "Bd4", "Bh8"), false));
    }

    @Test
    public void leavesPositionsItDoesNotHoldToTheSearch() throws Exception {
        // One king each gives no stored answer, so the result is null.
        assertNull(choose(VelrezaRulesTest.board("Wc3", "Bg7"), true));
    }

    @Test
    public void theTableIndexesCountEveryPlacement() {
        new BitTables();
        // The constructor fills the static binomial table: C(20,10) = 184756 and C(32,16) =
        // 601080390.
        assertEquals(184756, BitTables.binomial[20][10]);
        assertEquals(601080390, BitTables.binomial[32][16]);
    }
}
