package app.search.players;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.checkers.session.Tally;

/**
 * One side's material on a board: its pieces and kings, and in ownPieces / opponentPieces the
 * piece totals of the side and of its opponent.
 */
public class EvalBase extends Tally {
    /**
     * Indexed [y][x] for an 8x8 board: central squares weigh more than the edges.
     */
    public static int[][] positionWeights = {
            { 1, 1, 1, 1, 1, 1, 1, 1 },
            { 1, 2, 2, 2, 2, 2, 2, 1 },
            { 1, 2, 3, 3, 3, 3, 2, 1 },
            { 1, 2, 3, 4, 4, 3, 2, 1 },
            { 1, 2, 3, 4, 4, 3, 2, 1 },
            { 1, 2, 3, 3, 3, 3, 2, 1 },
            { 1, 2, 2, 2, 2, 2, 2, 1 },
            { 1, 1, 1, 1, 1, 1, 1, 1 } };

    public int pieceCount = 0;
    public int kingCount = 0;
    public int score = 0;

    public EvalBase() {
    }

    public EvalBase(Board board, Color color) {
        for (Piece piece : board.pieces) {
            if (piece.state == null) continue;
            if (piece.state.color != color) {
                opponentPieces++;
                continue;
            }
            pieceCount++;
            if (piece.state.king) kingCount++;
        }
        ownPieces = pieceCount;
    }

    /**
     * Material: a man counts 100 and a king 300, plus the position score.
     */
    public int score(boolean endGame) {
        return 100 * pieceCount + 200 * kingCount + score;
    }

    /**
     * The score with a random 0 to 3 added.
     */
    public int randomizedScore(boolean endGame, int depth) {
        return score(endGame) + Tally.random.nextInt(4);
    }
}
