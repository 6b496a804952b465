/*
 * Compares three move generators on the same 8x8 positions: GameRules, RootMoveFilter, and
 * CheckersRules on a CheckersBoard. fen writes each piece letter into a 64-character string of
 * underscores. board wraps that string in an 8-wide BaseBoard, while CheckersBoard takes the
 * string itself. Each test reads the generated lines as text through lines, so the expected
 * strings fix both the moves and their order.
 */
package search;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameRecord;
import app.checkers.session.MoveLimit;
import app.checkers.session.MoveSequence;
import chess.search.RootMoveFilter;
import e.c.c.checkers.ai.CheckersBoard;
import e.c.c.checkers.ai.CheckersRules;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Brazilian (search.GameRules), Russian (RootMoveFilter) and Czech (e.c.c CheckersRules) rules.
 */
public class GameRulesTest {

    /** An 8x8 position in toFen form with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static String fen(String... pieces) {
        char[] fen = new char[64];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            // For "bd4", the square comes from "d4" and 'b' is stored at y*8+x; a later piece on
            // the same square overwrites the earlier one.
            fen[p.y * 8 + p.x] = piece.charAt(0);
        }
        return new String(fen);
    }

    static BaseBoard board(String... pieces) {
        return new BaseBoard(fen(pieces), 8);
    }

    static String lines(List<MoveSequence> lines) {
        StringBuilder text = new StringBuilder();
        // Each line prints as its bracketed move list, with a space between lines; trim drops the
        // last space, and an empty list gives "".
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    @Test
    public void openingGivesSevenMoves() throws Exception {
        // Every generator gives seven first moves for white, and the Czech one gives seven for
        // black as well.
        assertEquals(7, new GameRules(new BaseBoard()).linesFor(Color.WHITE).size());
        assertEquals(7, new RootMoveFilter(new BaseBoard()).linesFor(Color.WHITE).size());
        CheckersRules czech = new CheckersRules(new CheckersBoard(true));
        assertEquals(7, czech.linesFor(Color.BLACK).size());
        assertEquals(7, czech.linesFor(Color.WHITE).size());
    }

    @Test
    public void brazilianCaptureIsCompulsoryForwardAndTheMajorityWins() throws Exception {
        assertEquals("[c3:e5]", lines(new GameRules(board("wc3", "wg3", "bd4")).linesFor(Color.WHITE)));
        // A man with a black piece only behind it gets just its two forward steps and no backward
        // capture.
        assertEquals("[d4-c5] [d4-e5]", lines(new GameRules(board("wd4", "be3")).linesFor(Color.WHITE)));

        BaseBoard board = board("wc3", "bd4", "bd6", "wh2", "bg3");
        // The two-piece chain from c3 is the only line, even though h2 could take g3; the majority
        // rule drops the shorter capture.
        assertEquals("[c3:e5, e5:c7]", lines(new GameRules(board).linesFor(Color.WHITE)));
        // Generating the lines must leave the board unchanged, compared against a freshly built
        // copy.
        assertEquals(board("wc3", "bd4", "bd6", "wh2", "bg3").toFen(), board.toFen());

        // A man crowned by a capture stops there, though a king could capture on.
        assertEquals("[b6:d8]", lines(new GameRules(board("wb6", "bc7", "be7")).linesFor(Color.WHITE)));
    }

    @Test
    public void longRangeKingsSlideAndCaptureFromAfar() throws Exception {
        // The d4 diagonals hold 4 + 3 + 3 + 3 = 13 free squares, and h2 lies on none of them.
        assertEquals(13, new GameRules(board("Wd4", "bh2")).linesFor(Color.WHITE).size());
        // Having jumped d4, the king may stop on any free square beyond it, from e5 to h8.
        assertEquals("[a1:e5] [a1:f6] [a1:g7] [a1:h8]", lines(new GameRules(board("Wa1", "bd4")).linesFor(Color.WHITE)));
    }

    @Test
    public void russianKeepsOnlyKingLinesNotTheLongest() throws Exception {
        String[] pieces = {"Wh2", "bf4", "wa3", "bb4", "wg1", "bf2"};
        // RootMoveFilter keeps the king's capture from h2, with all four landings, over g1's
        // longer two-piece chain.
        assertEquals("[h2:e5] [h2:d6] [h2:c7] [h2:b8]", lines(new RootMoveFilter(board(pieces)).linesFor(Color.WHITE)));
        // On the same position, GameRules keeps only the longest capture, which is g1's chain.
        assertEquals("[g1:e3, e3:g5]", lines(new GameRules(board(pieces)).linesFor(Color.WHITE)));
        // With no king able to capture, RootMoveFilter keeps the longest chain.
        assertEquals("[c3:e5, e5:c7]", lines(new RootMoveFilter(board("wc3", "bd4", "bd6")).linesFor(Color.WHITE)));
    }

    @Test
    public void czechKingsLandRightBehindAndNoMajority() throws Exception {
        // Here the king must land on the square right after the captured piece, so only e5 is
        // allowed.
        assertEquals("[a1:e5]", lines(new CheckersRules(new CheckersBoard(fen("Wa1", "bd4"))).linesFor(Color.WHITE)));
        assertEquals(13, new CheckersRules(new CheckersBoard(fen("Wd4", "bh2"))).linesFor(Color.WHITE).size());
        // With no majority rule, the single capture h2:f4 stays beside the two-piece chain and is
        // listed after it.
        assertEquals("[c3:e5, e5:c7] [h2:f4]",
                lines(new CheckersRules(new CheckersBoard(fen("wc3", "bd4", "bd6", "wh2", "bg3"))).linesFor(Color.WHITE)));
    }

    @Test
    public void czechOneAgainstOneStartsTheCountdown() throws Exception {
        CheckersBoard board = new CheckersBoard(fen("Wd4", "Bh8"));
        CheckersRules rules = new CheckersRules(board);
        GameRecord record = new GameRecord(board.toFen());
        // The first result check on one king each returns Undefined and, as the next asserts show,
        // sets the board's ply count to 7 and its draw rule to L3.
        assertEquals(GameResult.Undefined, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
        assertEquals(7, board.plyCount);
        assertEquals(MoveLimit.L3, board.drawRule);
        // With the count run down to zero, the same position is judged a draw.
        board.plyCount = 0;
        assertEquals(GameResult.Draw, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
    }
}
