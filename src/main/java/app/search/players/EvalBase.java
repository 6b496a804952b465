package app.search.players;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.checkers.session.Tally;

/**
 * One side's material on a board. As a Tally, ownPieces holds the side's pieces and
 * opponentPieces its kings (the "Ch" and "Q" of toString).
 */
public class EvalBase extends Tally {
    /**
     * Weights of a man's square on an 8x8 board, indexed [y][x]: 104 on the edge down to 101 in
     * the centre.
     */
    public static int[][] positionWeights = {
            {104, 104, 104, 104, 104, 104, 104, 104},
            {104, 103, 103, 103, 103, 103, 103, 104},
            {104, 103, 102, 102, 102, 102, 103, 104},
            {104, 103, 102, 101, 101, 102, 103, 104},
            {104, 103, 102, 101, 101, 102, 103, 104},
            {104, 103, 102, 102, 102, 102, 103, 104},
            {104, 103, 103, 103, 103, 103, 103, 104},
            {104, 104, 104, 104, 104, 104, 104, 104}};

    public int pieceCount = 0;
    public int kingCount = 0;
    public int manCount = 0;
    /** set by subclasses from their weight tables */
    public int score = 0;
    /** rows the side's men have advanced from its own back row, summed */
    public int positionScore = 0;

    public EvalBase() {
    }

    public EvalBase(Board board, Color color) {
        int direction = board.side(color).direction;
        for (Piece piece : board.pieces) {
            PieceState state = piece.state;
            if (state == null || state.color != color) continue;
            pieceCount++;
            if (state.king) {
                kingCount++;
            } else {
                manCount++;
                positionScore += direction > 0 ? piece.position.y : board.rows - 1 - piece.position.y;
            }
        }
        ownPieces = pieceCount;
        opponentPieces = kingCount;
    }

    /**
     * The side's value; a king counts as two men.
     */
    public int score(boolean endGame) {
        return pieceCount + kingCount;
    }

    public int randomizedScore(boolean endGame, int depth) {
        return score(endGame);
    }

    /**
     * This side's score less the other's. Taking the other's last piece is a win, worth more the
     * sooner (the lower the depth) it comes.
     */
    public int scoreAgainst(EvalBase other, int depth) {
        if (pieceCount > 0 && other.pieceCount == 0) return Integer.MAX_VALUE - depth - 1;
        if (pieceCount == 0 && other.pieceCount > 0) return Integer.MIN_VALUE + depth + 1;
        return randomizedScore(other.kingCount > 0, depth) - other.randomizedScore(kingCount > 0, depth);
    }
}
