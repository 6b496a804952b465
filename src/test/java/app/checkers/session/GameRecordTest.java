/*
 * Builds a short game from an 8x8 board string, records each move with the FEN read after it, and
 * checks that the record string parses back to the same notations, moves and capture details. It
 * also checks what parse does with empty input, an empty ply and a bare FEN.
 */
package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.Position;

import org.junit.Test;

import velreza.game.VelrezaRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GameRecordTest {

    @Test
    public void recordStringParsesBackToTheSameGame() throws Exception {
        BaseBoard board = new BaseBoard("_______b" + "________" + "___b____" + "________" + "___b____" + "__w_____" + "________" + "____W___", 8);
        VelrezaRules rules = new VelrezaRules(board, true);
        GameRecord record = new GameRecord(board.toFen());
        // Each move of White's first line is recorded with the FEN read after continuationsFor has
        // been called for it.
        for (Move move : rules.linesFor(Color.WHITE).get(0).moves) {
            rules.continuationsFor(move, false);
            record.append(move, board.toFen());
        }
        Move reply = rules.movesFor(Color.BLACK, null, null).get(0);
        rules.continuationsFor(reply, true);
        record.append(reply, board.toFen());

        GameRecord parsed = GameRecord.parse(record.toRecordString());
        assertEquals(record.notations, parsed.notations);
        // Three entries: White's line gives two moves and Black's reply one.
        assertEquals(3, parsed.size());
        for (int i = 0; i < record.size(); i++) {
            assertEquals(record.moveAt(i).notation(), parsed.moveAt(i).notation());
        }
        Move capture = parsed.moveAt(0);
        assertEquals(Color.BLACK, capture.capturedState.color);
        assertEquals("d4", capture.captured.toString());
        assertEquals(Color.WHITE, capture.color);
        assertEquals(1, parsed.lastRepetitionCount());

        // Empty input parses to null rather than to an empty record.
        assertNull(GameRecord.parse(""));
        // a ply left empty is skipped rather than recorded as no move
        assertEquals(1, GameRecord.parse("A&B&C|&bd6-c5").size());
        // A bare FEN parses to one notation entry.
        assertEquals(1, GameRecord.parse(board.toFen()).notations.size());
    }
}
