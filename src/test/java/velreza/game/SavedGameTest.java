/*
 * Reads named lines in numbered notation into moves under the Nigerian rules, and fills a
 * GameHistory book from them. SavedGame parses its text when built and leaves moves null if any
 * step is illegal. RuleChecker.parseMoves turns one move text into moves for a given side. The
 * book answers a game record with the stored reply when the record follows a stored line.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.core.NamedEntry;
import app.checkers.notation.RuleChecker;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Named lines read through the Nigerian rules, and the opening book they fill.
 */
public class SavedGameTest {

    /**
     * Black opens, and the second move number holds a capture by each side.
     */
    static final String LINE = "1. b6-a5 c3-b4 2. a5:c3 d2:b4";

    @Test
    public void parsesALineIntoLegalMoves() {
        List<Move> moves = new SavedGame("Line", LINE).moves;
        assertEquals("[b6-a5, c3-b4, a5:c3, d2:b4]", moves.toString());
        // The first move, b6-a5, belongs to black.
        assertEquals(Color.BLACK, moves.get(0).color);
        // The capture a5:c3 removes the piece on b4.
        assertEquals("b4", moves.get(2).captured.toString());
        // the capture a5:c3 is compulsory, and a move off the diagonals is no move
        assertNull(new SavedGame("Bad", "b6-a5 c3-b4 h6-g5").moves);
        assertNull(new SavedGame("Bad", "b6-a5 c3-d5").moves);
    }

    @Test
    public void capturesMustBeWrittenToTheEndOfTheChain() throws Exception {
        // The chain written out whole as c3:e5:c7 comes back as two steps.
        assertEquals("[c3:e5, e5:c7]", RuleChecker.parseMoves("c3:e5:c7",
                new VelrezaRules(VelrezaRulesTest.board("wc3", "wg3", "bd4", "bd6"), true), Color.WHITE).toString());
        try {
            RuleChecker.parseMoves("c3:e5",
                    new VelrezaRules(VelrezaRulesTest.board("wc3", "wg3", "bd4", "bd6"), true), Color.WHITE);
            // AssertionError is an Error, not an Exception, so it escapes the catch below and
            // fails the test.
            throw new AssertionError("half a chain was accepted");
        } catch (Exception expected) {
        }
    }

    @Test
    public void bookReturnsTheStoredReply() throws Exception {
        GameHistory book = new GameHistory();
        book.recordPositions(Arrays.<NamedEntry>asList(new SavedGame("Line", LINE)));
        VelrezaRules rules = new VelrezaRules(new app.checkers.session.BaseBoard(), true);
        GameRecord record = new GameRecord(rules.board.toFen());
        // The record holds black's b6-a5 together with the fen after it.
        record.append(RuleChecker.parseMoves("b6-a5", rules, Color.BLACK).get(0), rules.board.toFen());
        assertEquals("c3-b4", book.findMove(record, rules.linesFor(Color.WHITE)).firstMove().toString());

        rules = new VelrezaRules(new app.checkers.session.BaseBoard(), true);
        record = new GameRecord(rules.board.toFen());
        record.append(RuleChecker.parseMoves("b6-c5", rules, Color.BLACK).get(0), rules.board.toFen());
        // b6-c5 starts no stored line, so the book has no reply.
        assertNull(book.findMove(record, rules.linesFor(Color.WHITE)));
    }
}
