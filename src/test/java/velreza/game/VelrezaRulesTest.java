/*
 * Tests VelrezaRules on 8x8 boards from board, which builds the same fen layout as elsewhere. It
 * covers the move lists for each side, compulsory captures and chains, applying and reverting a
 * line, forward-only men, crowning and its undo, and the draw on a third repetition. play finds a
 * move by its two squares and calls continuationsFor on it; the board changes the tests check next
 * show that the move is then on the board.
 */
package velreza.game;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveSequence;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Nigerian (American) rules: VelrezaRules on the 8x8 BaseBoard with compulsory capture.
 */
public class VelrezaRulesTest {

    /** An 8x8 board with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static BaseBoard board(String... pieces) {
        char[] fen = new char[64];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            // For "Bd6", the square comes from "d6" and 'B' is stored at y*8+x; a later piece on
            // the same square overwrites the earlier one.
            fen[p.y * 8 + p.x] = piece.charAt(0);
        }
        return new BaseBoard(new String(fen), 8);
    }

    static String lines(List<MoveSequence> lines) {
        StringBuilder text = new StringBuilder();
        // Lines print as bracketed move lists separated by one space; no lines give "".
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    static Move play(VelrezaRules rules, Color color, String from, String to) throws Exception {
        // findMove picks, from the side's movesFor list, the move that goes from the first square
        // to the second.
        Move move = rules.findMove(rules.movesFor(color, null, null), Position.fromString(from), Position.fromString(to));
        // After this call the move is on the board; the crowning and repetition tests rely on
        // that.
        rules.continuationsFor(move, true);
        return move;
    }

    @Test
    public void openingGivesSevenMovesEachSide() throws Exception {
        VelrezaRules rules = new VelrezaRules(new BaseBoard(), true);
        assertEquals(7, rules.linesFor(Color.WHITE).size());
        assertEquals(7, rules.linesFor(Color.BLACK).size());
    }

    @Test
    public void captureIsCompulsoryAndChainsTakeTwoPieces() throws Exception {
        BaseBoard board = board("wc3", "wg3", "bd4");
        // g3 has nothing to capture, so c3:e5 is the only line.
        assertEquals("[c3:e5]", lines(new VelrezaRules(board, true).linesFor(Color.WHITE)));

        board = board("wc3", "wg3", "bd4", "bd6");
        VelrezaRules rules = new VelrezaRules(board, true);
        List<MoveSequence> lines = rules.linesFor(Color.WHITE);
        // After landing on e5, the man must also take d6, so the one line has two steps.
        assertEquals("[c3:e5, e5:c7]", lines(lines));

        String start = board.toFen();
        // Applying the line removes both black men and empties d6; reverting it must restore the
        // fen and the count exactly.
        rules.applyLine(lines.get(0));
        assertEquals(0, board.blackMen);
        assertNull(board.squareAt(Position.fromString("d6")).state);
        rules.revertLine(lines.get(0));
        assertEquals(start, board.toFen());
        assertEquals(2, board.blackMen);
    }

    @Test
    public void kingsMoveAndCaptureBackwardsMenDoNot() throws Exception {
        VelrezaRules rules = new VelrezaRules(board("Wd4", "ba7"), true);
        // The king steps to all four neighbouring squares, and the black man on a7 is out of
        // reach.
        assertEquals("[d4-c5] [d4-c3] [d4-e5] [d4-e3]", lines(rules.linesFor(Color.WHITE)));

        // A king captures backwards over e3, while a man on d4 (next line) only steps forward.
        assertEquals("[d4:f2]", lines(new VelrezaRules(board("Wd4", "be3"), true).linesFor(Color.WHITE)));
        assertEquals("[d4-c5] [d4-e5]", lines(new VelrezaRules(board("wd4", "be3"), true).linesFor(Color.WHITE)));

        BaseBoard board = board("wa7", "bh4");
        rules = new VelrezaRules(board, true);
        // Reaching b8, the last row, crowns the man.
        Move crowning = play(rules, Color.WHITE, "a7", "b8");
        assertTrue(board.squareAt(Position.fromString("b8")).state.king);
        assertEquals(1, board.whiteKings);
        // undoMove also takes back the crowning: one man and no king.
        rules.undoMove(crowning);
        assertEquals(1, board.whiteMen);
        assertEquals(0, board.whiteKings);
    }

    @Test
    public void thirdRepetitionIsADraw() throws Exception {
        BaseBoard board = board("Wd4", "Ba7");
        VelrezaRules rules = new VelrezaRules(board, true);
        GameRecord record = new GameRecord(board.toFen());
        String[][] cycle = {{"d4", "e5"}, {"a7", "b8"}, {"e5", "d4"}, {"b8", "a7"}};
        // Each round plays four plies that return to the start position, and the result must stay
        // Undefined before each round.
        for (int round = 1; round <= 3; round++) {
            assertEquals(GameResult.Undefined, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
            for (int i = 0; i < cycle.length; i++) {
                Color color = i % 2 == 0 ? Color.WHITE : Color.BLACK;
                record.append(play(rules, color, cycle[i][0], cycle[i][1]), board.toFen());
            }
        }
        // After three rounds the start position has come back a third time, so the game is a draw.
        assertEquals(GameResult.Draw, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
        // board.repeats reads 3 after the third return.
        assertEquals(3, board.repeats);
        // An empty move list for white, the side to move, is a black win.
        assertEquals(GameResult.BlacksWin, rules.resultOf(new ArrayList<Move>(), Color.WHITE, record));
    }
}
