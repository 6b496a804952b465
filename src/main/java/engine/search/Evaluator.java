/*
 * Scores a board for one side from two Tally summaries, one per colour. evaluate stores the board
 * in position before calling compareScores, which reads the piece counts from it to pick a game
 * phase, so compareScores needs a prior evaluate or position set by hand. Each Tally holds men
 * plus kings in ownPieces, men alone in opponentPieces, and a square bonus in tempo. The result is
 * the side's tempo and material edge scaled by 8, plus a small random term.
 */
package engine.search;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.EvaluatorInterface;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.checkers.session.Tally;

import java.util.Random;

/**
 * Evaluation function for the 10x8 board.
 */
public class Evaluator implements EvaluatorInterface {

    public enum GamePhase {
        Opening, Midgame, endgame
    }

    /**
     * Shared by every instance, it supplies the -7 to 7 noise added to scores.
     */
    public static Random random = new Random();

    /**
     * Bonus for a white man by [row][column], 8 rows by 10 columns; black men read it rotated.
     */
    public static int[][] positionTable = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {103, 0, 104, 0, 105, 0, 105, 0, 105, 0},
            {0, 103, 0, 103, 0, 104, 0, 105, 0, 105},
            {101, 0, 102, 0, 102, 0, 103, 0, 104, 0},
            {0, 102, 0, 103, 0, 103, 0, 104, 0, 105},
            {101, 0, 102, 0, 102, 0, 102, 0, 102, 0},
            {0, 100, 0, 101, 0, 102, 0, 103, 0, 103},
            {113, 0, 116, 0, 115, 0, 116, 0, 109, 0}};

    public Board position;

    public Tally whiteScore;
    public Tally blackScore;

    @Override
    public int evaluate(Board board, Color side, int ply,
                        int lowerBound, int upperBound) {
        position = board;
        whiteScore = computeSideScore(board, Color.WHITE);
        blackScore = computeSideScore(board, Color.BLACK);
        Tally scoreMax;
        Tally scoreMin;
        if (side == Color.BLACK) {
            scoreMax = blackScore;
            scoreMin = whiteScore;
        } else {
            scoreMax = whiteScore;
            scoreMin = blackScore;
        }
        return compareScores(scoreMax, scoreMin, ply);
    }

    public Tally computeSideScore(Board board, Color side) {
        int tempo2;
        int pieces;
        int kings;
        Tally pieceScore = new Tally();
        if (side == Color.WHITE) {
            pieces = board.whiteMen;
            kings = board.whiteKings;
        } else {
            pieces = board.blackMen;
            kings = board.blackKings;
        }
        pieceScore.ownPieces = pieces + kings;
        pieceScore.opponentPieces = pieces;

        if (board.blackKings == 0 && board.whiteKings == 0) {
            // No kings.
            return pieceScore;
        }
        // Tempo is summed only when either side has a king: each man adds its table value and each
        // king adds 300.
        for (Piece piece : board.pieces) {
            PieceState ps = piece.state;
            if (ps == null || ps.color != side) {
                continue;
            }
            if (!ps.king) {
                // Men score by their square; black reads the table mirrored.
                Position pos = piece.position;
                if (side == Color.WHITE) {
                    tempo2 = positionTable[pos.y][pos.x];
                } else {
                    // Rotates the board 180 degrees: a black man at x = 9, y = 0 reads [7][0],
                    // which is 113, the same as a white man at x = 0, y = 7.
                    tempo2 = positionTable[7 - pos.y][9 - pos.x];
                }
                pieceScore.tempo += tempo2;
            } else {
                pieceScore.tempo += 300;
            }
        }
        return pieceScore;
    }

    public int compareScores(Tally scoreMax, Tally scoreMin, int material) {
        int alpha = 8;
        int beta = 7;
        int gamma = 15;
        int deltaValue = 4;
        int epsilonValue = 100;
        int zeta = 200;
        int randomFactor = 0;

        int k1 = 512 * deltaValue;

        if (scoreMax.ownPieces > 0 && scoreMin.ownPieces == 0) {
            // The third argument receives the ply, so a win found at a smaller ply scores higher.
            return Integer.MAX_VALUE - (material + 1);
        }
        if (scoreMax.ownPieces == 0 && scoreMin.ownPieces > 0) {
            return Integer.MIN_VALUE + (material + 1);
        }
        GamePhase phase;
        // A total above 19 pieces is the opening, 11 to 19 is the midgame, and 10 or fewer is the
        // endgame.
        if (position.blackMen + position.blackKings + position.whiteMen
                + position.whiteKings > 19) {
            phase = GamePhase.Opening;
        } else if (position.blackMen + position.blackKings + position.whiteMen
                + position.whiteKings > 10) {
            phase = GamePhase.Midgame;
        } else {
            phase = GamePhase.endgame;
        }
        if (phase == GamePhase.endgame) {
            // nextInt(15) gives 0 to 14, and subtracting 7 gives -7 to 7.
            randomFactor = random.nextInt(gamma) - beta;
            return alpha * (scoreMax.tempo - scoreMin.tempo) + randomFactor;
        }

        if (scoreMax.opponentPieces != scoreMin.opponentPieces) {
            int pieceValue = scoreMax.ownPieces - scoreMax.opponentPieces;
            int pieceValue2 = scoreMin.ownPieces - scoreMin.opponentPieces;
            if ((scoreMin.opponentPieces != 0 || pieceValue < pieceValue2 - 2) &&
                    scoreMax.opponentPieces == 0) {
                int temp = pieceValue - 2;
            }
        }
        int value1 = k1 * scoreMax.opponentPieces +
                1024 * scoreMax.ownPieces;
        int value2 = k1 * scoreMin.opponentPieces +
                1024 * scoreMin.ownPieces;
        if (value1 != value2) {
            int value3 = (value1 - value2) * zeta / (value1 + value2);
        }
        int tempo1 = scoreMax.tempo;
        int tempo2 = scoreMin.tempo;
        int pieceScore;
        randomFactor = random.nextInt(gamma) - beta;
        // E.g. 5 men and 1 king against 4 men: adv = 5*200 + 6*100 = 1600, dis = 4*200 + 4*100 =
        // 1200, so pieceScore = 400*200/2800 = 28 after truncation.
        int adv = scoreMax.opponentPieces * zeta +
                scoreMax.ownPieces * epsilonValue;
        int dis = scoreMin.opponentPieces * zeta +
                scoreMin.ownPieces * epsilonValue;
        if (adv == dis) {
            // Equal values also cover both sides being empty, so the division below never divides
            // by zero.
            pieceScore = 0;
        } else {
            pieceScore = (adv - dis) * zeta / (adv + dis);
        }
        return alpha * (scoreMax.tempo - scoreMin.tempo + pieceScore) +
                randomFactor;
    }
}
