/*
 * Tests the Turkish draughts rules of ChessRules on 8x8 positions. A helper writes piece letters
 * into a 64-character string of '_' and hands it to ChessBoard. Each test asks the rules for one
 * side's lines and checks how many there are or how they print. One test applies a capture line
 * and reverts it, checking that the board and the black man count come back. The draw test reuses
 * a GameRecord made from the first board when it checks a second board.
 */
package chess.engine;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;
import app.checkers.session.GameRecord;
import app.checkers.session.MoveSequence;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Standard factory (Turkish draughts): men step forward or sideways, kings fly along rows and
 * columns, the longest capture is compulsory.
 */
public class ChessRulesTest {

    /** An 8x8 position with the given pieces, e.g. "wc3" (white man), "Bd6" (black king). */
    static ChessBoard board(String... pieces) {
        // Every square starts empty as '_'; only the listed pieces are written over it.
        char[] fen = new char[64];
        Arrays.fill(fen, '_');
        for (String piece : pieces) {
            Position p = Position.fromString(piece.substring(1));
            // Squares are stored row by row, so x=2, y=5 lands at index 42; a later piece on the
            // same square overwrites an earlier one.
            fen[p.y * 8 + p.x] = piece.charAt(0);
        }
        return new ChessBoard(new String(fen));
    }

    static String lines(List<MoveSequence> lines) {
        StringBuilder text = new StringBuilder();
        // Each line prints as its move list followed by a space, and trim drops the last space; no
        // lines give "".
        for (MoveSequence line : lines) text.append(line.moves).append(' ');
        return text.toString().trim();
    }

    @Test
    public void openingGivesEightMovesEachSide() throws Exception {
        ChessRules rules = new ChessRules(new ChessBoard(true));
        assertEquals(8, rules.linesFor(Color.WHITE).size());
        assertEquals(8, rules.linesFor(Color.BLACK).size());
    }

    @Test
    public void onlyTheLongestCaptureMayBePlayed() throws Exception {
        ChessBoard board = board("wb3", "bb4", "bb6", "wg3", "bg4", "wa1");
        ChessRules rules = new ChessRules(board);
        String start = board.toFen();
        List<MoveSequence> lines = rules.linesFor(Color.WHITE);
        // The only line left is the double capture from b3; the other white men's shorter captures
        // are dropped.
        assertEquals("[b3:b5, b5:b7]", lines(lines));
        // Listing the lines leaves the board as it was.
        assertEquals(start, board.toFen());

        rules.applyLine(lines.get(0));
        // Both taken men are removed, so three black men become one.
        assertEquals(1, board.blackMen);
        rules.revertLine(lines.get(0));
        assertEquals(start, board.toFen());
        assertEquals(3, board.blackMen);
    }

    @Test
    public void kingsFlyAndLandWhereTheCaptureGoesOn() throws Exception {
        // From d4 a flying king reaches the 7 other squares of its column and the 7 of its row, 7
        // + 7 = 14; h8 lies on neither.
        assertEquals(14, new ChessRules(board("Wd4", "bh8")).linesFor(Color.WHITE).size());
        assertEquals("[a4:f4, f4:f7] [a4:f4, f4:f8]",
                lines(new ChessRules(board("Wa4", "bd4", "bf6")).linesFor(Color.WHITE)));
    }

    @Test
    public void oneKingAgainstOneIsADraw() throws Exception {
        ChessBoard board = board("Wd4", "Bh8");
        ChessRules rules = new ChessRules(board);
        GameRecord record = new GameRecord(board.toFen());
        // The nulls are passed through to movesFor as the test gives them.
        assertEquals(GameResult.Draw, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
        board = board("Wd4", "Bh8", "bh7");
        rules = new ChessRules(board);
        // One extra black man turns the result from Draw to Undefined.
        assertEquals(GameResult.Undefined, rules.resultOf(rules.movesFor(Color.WHITE, null, null), Color.WHITE, record));
    }
}
