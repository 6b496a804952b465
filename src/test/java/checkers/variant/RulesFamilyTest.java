package checkers.variant;

import app.board.skin.VariantFactory;
import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.session.BaseBoard;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.search.eval.GameResultEvaluator;
import app.search.players.AbstractRules;
import checkers.rules.GameRules;
import engine.search.DrawChecker;
import engine.search.Evaluator;
import engine.search.StandardBoard;
import velreza.ai.AiRules;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules classes on AbstractRules, each on its own board: White men move towards row 0.
 */
public class RulesFamilyTest {

    static void put(Board board, int x, int y, Color color, boolean king) throws Exception {
        board.squares[y][x].setState(new PieceState(color, king));
        board.countPieces();
    }

    static <B extends Board> B cleared(B board) {
        for (Piece piece : board.pieces) piece.state = null;
        board.countPieces();
        return board;
    }

    /** Each line as "x1y1x2y2 ..." (from and to of each move). */
    static List<String> lines(MoveGenerator rules, Color color) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (MoveSequence line : rules.linesFor(color)) {
            StringBuilder text = new StringBuilder();
            for (Move move : line.moves) text.append(' ').append(move.from.x).append(move.from.y).append(move.to.x).append(move.to.y);
            lines.add(text.substring(1));
        }
        return lines;
    }

    /**
     * Opening count; a compulsory capture of two pieces next to a single one (majority decides
     * whether both lines stay); a king's long move and its capture from afar.
     */
    static void checkRules(Board board, MoveGenerator startRules, MoveGenerator rules, Color first,
                           int openingMoves, boolean majority) throws Exception {
        assertEquals(openingMoves, startRules.linesFor(first).size());

        put(board, 1, 6, Color.WHITE, false);
        put(board, 2, 5, Color.BLACK, false);
        put(board, 4, 3, Color.BLACK, false);
        put(board, 7, 4, Color.WHITE, false);
        put(board, 6, 5, Color.BLACK, false);
        List<String> lines = lines(rules, Color.WHITE);
        assertEquals(majority ? Arrays.asList("1634 3452") : Arrays.asList("7456", "1634 3452"), lines);

        cleared(board);
        put(board, 0, 7, Color.WHITE, true);
        put(board, 2, 1, Color.BLACK, false);
        assertTrue(lines(rules, Color.WHITE).contains("0770"));
        put(board, 4, 3, Color.BLACK, false);
        assertEquals(Arrays.asList("0752", "0761", "0770"), lines(rules, Color.WHITE));
    }

    @Test
    public void poolTenAndTwelve() throws Exception {
        CheckersRules.allowMultiJump = true;
        Board board = cleared(new CheckersBoard());
        checkRules(board, new CheckersRules(new CheckersBoard()), new CheckersRules(board), Color.WHITE, 9, true);
        CheckersRules.allowMultiJump = false;
        board = cleared(new CheckersBoard());
        checkRules(board, new CheckersRules(new CheckersBoard()), new CheckersRules(board), Color.WHITE, 9, false);

        // a pool-twelve game leaves none of its capture rules to a pool-eight game after it
        new VariantFactory.PoolTwelveFactory().createPiece(1);
        new VariantFactory.PoolEightFactory().createPiece(1);
        assertFalse(CheckersRules.allowMultiJump || CheckersRules.multiJumpEnabled);
        CheckersRules.allowMultiJump = true;
    }

    @Test
    public void turkish() throws Exception {
        Board board = cleared(new BaseBoard());
        checkRules(board, new GameRules(new BaseBoard()), new GameRules(board), Color.WHITE, 7, true);
    }

    @Test
    public void spanish() throws Exception {
        Board board = cleared(new BaseBoard());
        checkRules(board, new GameResultEvaluator(new BaseBoard()), new GameResultEvaluator(board), Color.BLACK, 7, false);
    }

    @Test
    public void laskerAndTenSquare() throws Exception {
        Board board = cleared(new BaseBoard());
        checkRules(board, new AbstractRules(new BaseBoard()), new AbstractRules(board), Color.WHITE, 7, false);
        board = cleared(new StandardBoard());
        checkRules(board, new AbstractRules(new StandardBoard()), new AbstractRules(board), Color.WHITE, 9, false);
    }

    /**
     * A man that reaches the last row by a capture goes on as a king under the bare rules; the
     * Turkish rules crown it only where it stops.
     */
    @Test
    public void promotionDuringCapture() throws Exception {
        Board board = cleared(new BaseBoard());
        put(board, 1, 2, Color.WHITE, false);
        put(board, 2, 1, Color.BLACK, false);
        put(board, 5, 2, Color.BLACK, false);
        assertEquals(Arrays.asList("1230 3063", "1230 3074"), lines(new AbstractRules(board), Color.WHITE));

        List<MoveSequence> lines = new GameRules(board).linesFor(Color.WHITE);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).firstMove().promotes);
        assertEquals(2, board.blackMen);
    }

    /**
     * A king that has gone round four pieces may not cross the first one again to take a fifth:
     * taken pieces stay on the board until the turn ends.
     */
    @Test
    public void takenPiecesBlockTheKing() throws Exception {
        Board board = cleared(new BaseBoard());
        put(board, 2, 5, Color.WHITE, true);
        int[][] blacks = {{3, 4}, {5, 4}, {5, 6}, {3, 6}, {6, 1}};
        for (int[] p : blacks) put(board, p[0], p[1], Color.BLACK, false);
        List<String> lines = lines(new AbstractRules(board), Color.WHITE);
        assertTrue(lines.contains("2543 4365 6547 4725"));
        for (String line : lines) assertTrue(line.length() <= "2543 4365 6547 4725".length());
    }

    /**
     * King against king starts the five-move countdown; when it runs out the game is drawn.
     */
    @Test
    public void kingAgainstKingDraw() throws Exception {
        Board board = cleared(new CheckersBoard());
        put(board, 0, 9, Color.WHITE, true);
        put(board, 9, 0, Color.BLACK, true);
        CheckersRules rules = new CheckersRules(board);
        GameRecord record = new GameRecord(board.toFen());
        List<Move> moves = rules.movesFor(Color.WHITE, null, null);
        assertEquals(GameResult.Undefined, rules.resultOf(moves, Color.WHITE, record));
        assertEquals(11, board.plyCount);
        assertTrue(board.pendingDraw);
        board.plyCount = 0;
        assertEquals(GameResult.Draw, rules.resultOf(moves, Color.WHITE, record));
    }

    /**
     * TenSquare: three kings against one start the 31-ply countdown; when it runs out the game is
     * drawn.
     */
    @Test
    public void tenSquareKingsEnding() throws Exception {
        Board board = cleared(new StandardBoard());
        put(board, 1, 6, Color.WHITE, true);
        put(board, 3, 6, Color.WHITE, true);
        put(board, 5, 6, Color.WHITE, true);
        put(board, 8, 7, Color.BLACK, true);
        DrawChecker rules = new DrawChecker(board);
        GameRecord record = new GameRecord(board.toFen());
        List<Move> moves = rules.firstMovesOf(rules.linesFor(Color.WHITE));
        assertEquals(GameResult.Undefined, rules.resultOf(moves, Color.WHITE, record));
        assertEquals(31, board.plyCount);
        board.plyCount = 0;
        assertEquals(GameResult.Draw, rules.resultOf(moves, Color.WHITE, record));
    }

    /**
     * PoolEight: a side down to one piece has no moves and has lost.
     */
    @Test
    public void poolEightLonePieceLoses() throws Exception {
        Board board = cleared(new CheckersBoard());
        put(board, 1, 6, Color.WHITE, false);
        put(board, 5, 6, Color.WHITE, false);
        put(board, 4, 1, Color.BLACK, false);
        AiRules rules = new AiRules(board);
        assertTrue(rules.linesFor(Color.BLACK).isEmpty());
        List<Move> moves = rules.firstMovesOf(rules.linesFor(Color.WHITE));
        assertEquals(GameResult.WhitesWin, rules.resultOf(moves, Color.WHITE, new GameRecord(board.toFen())));
    }

    /**
     * TenSquare's evaluator: a side with pieces against none has won, sooner scoring higher.
     */
    @Test
    public void tenSquareEvaluatorWin() throws Exception {
        Board board = cleared(new StandardBoard());
        put(board, 1, 6, Color.WHITE, false);
        assertEquals(Integer.MAX_VALUE - 3, new Evaluator().evaluate(board, Color.WHITE, 2, 0, 0));
        assertEquals(Integer.MIN_VALUE + 3, new Evaluator().evaluate(board, Color.BLACK, 2, 0, 0));
    }
}
