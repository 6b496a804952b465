package chess.rules;

import app.checkers.core.Color;
import app.checkers.session.Board;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.checkers.session.Tally;

import java.util.Random;

/**
 * Material and piece-square evaluation of a board.
 */
public class Evaluator implements app.checkers.session.Evaluator {
  /**
   * Indexed [row][column]; only squares where row+column is odd hold values, and they score
   * non-king white pieces.
   */
  public static int pieceSquareTable[][] = new int[][] {
          { 0, 9, 0, 9, 0, 9, 0, 9 },
          { 8, 0, 6, 0, 6, 0, 6, 0 },
          { 0, 5, 0, 3, 0, 3, 0, 7 },
          { 6, 0, 2, 0, 1, 0, 4, 0 },
          { 0, 3, 0, 1, 0, 2, 0, 5 },
          { 4, 0, 1, 0, 1, 0, 2, 0 },
          { 0, 1, 0, 1, 0, 1, 0, 3 },
          { 2, 0, 2, 0, 2, 0, 2, 0 } };
  public static int[][] mirroredSquareTable;
  /**
   * A single shared Random, so evaluation noise differs between otherwise identical calls.
   */
  public static Random random;
  static {
    int[][] mirroredTable = new int[8][8];

    for (int i = 0; i < 8; i++) {
      for (int j = 0; j < 8; j++) {
        // A 180-degree rotation for black: [0][1]=9 lands at [7][6], and odd squares stay odd
        // because the index sum becomes 14-(i+j).
        mirroredTable[7 - i][7 - j] = pieceSquareTable[i][j];
      }
    }
    mirroredSquareTable = mirroredTable;
    random = new Random();
  }
  /**
   * ownPieces is weighted by this in both phases, while opponentPieces uses OPP_KING_WEIGHT in the
   * endgame and OPP_MAN_WEIGHT otherwise.
   */
  public static final int OWN_KING_WEIGHT = 1024;
  public static final int OPP_MAN_WEIGHT  =	1024;
  public static final int OPP_KING_WEIGHT	= 624;
  public static final int TEMPO_WEIGHT = 8;
  public static final int OPPONENT_WEIGHT	= 2560;

  public Tally whiteEval;
  public Tally blackEval;
  public Board board;

  /**
   * Scores one side against the other.
   *
   * @param colorEval side to move
   * @param opponent tally of the other side.
   * @param depth adjustment for winning moves.
   * @return the score for the board instance.
   */
  public int score(Tally colorEval, Tally opponent, int depth) {
    int score = 0;
    int pieceNumber = board.blackMen + board.blackKings + board.whiteMen + board.whiteKings;
    // More than 19 pieces is the opening, 9 to 19 the midgame, and 8 or fewer the endgame; opening
    // and midgame are scored the same way.
    Phase phase = pieceNumber > 19 ? Phase.Opening :
                  pieceNumber > 8 ? Phase.Midgame : Phase.endgame;

    if (phase == Phase.endgame) {
      // we clearly won a game
      if (colorEval.ownPieces > 0 && opponent.ownPieces == 0) return Integer.MAX_VALUE - depth - 1;
      // we clearly lost a game
      if (colorEval.ownPieces == 0 && opponent.ownPieces > 0) return Integer.MIN_VALUE + depth + 1;

      // randomizing the evaluation function via a random offset
      int noise = random.nextInt(15) - 7;

      int colorScore = (colorEval.opponentPieces * OPP_KING_WEIGHT) + (colorEval.ownPieces * OWN_KING_WEIGHT);
      int oppScore = (opponent.opponentPieces * OPP_KING_WEIGHT) + (opponent.ownPieces * OWN_KING_WEIGHT);
      int opponentAjustment = 0;

      int advantage = colorScore - oppScore;

      if (colorScore != oppScore) {
        // Scores are non-negative, so differing scores mean a positive divisor. Example: 3072 vs
        // 2048 gives 1024*2560/5120 = 512, then eval = 1536.
        opponentAjustment = (advantage * OPPONENT_WEIGHT) / (colorScore + oppScore);
      }

      int eval = opponentAjustment + colorScore - oppScore;
      int adjustedScore = eval + (colorEval.tempo * TEMPO_WEIGHT) - (opponent.tempo * TEMPO_WEIGHT);
      score = adjustedScore + noise;
    }
    else {
      int colorScore = colorEval.ownPieces * OWN_KING_WEIGHT;
      colorScore += colorEval.opponentPieces * OPP_MAN_WEIGHT;
      int oppScore = opponent.ownPieces * OWN_KING_WEIGHT;
      oppScore += opponent.opponentPieces * OPP_MAN_WEIGHT;
      int advantage = colorScore - oppScore;
      int opponentAjustment = 0;

      if (colorScore != oppScore) {
        opponentAjustment = (advantage * OPPONENT_WEIGHT) / (colorScore + oppScore);
      }

      int eval = opponentAjustment + colorScore - oppScore;
      int adjustedScore = eval + (colorEval.tempo * TEMPO_WEIGHT) - (opponent.tempo * TEMPO_WEIGHT);

      // randomizing the evaluation function via a random offset
      int noise = random.nextInt(15) - 7;
      score = adjustedScore + noise;
    }
    return score;
  }

  public Tally computeSideEval(Board board, Color forColor) {
    Tally eval = new Tally();
    int men, kings;

    if (forColor == Color.WHITE) {
      men = board.whiteMen;
      kings = board.whiteKings;
    }
    else {
      men = board.blackMen;
      kings = board.blackKings;
    }
    eval.ownPieces = men + kings;
    // opponentPieces holds this side's men only, not the other side's pieces.
    eval.opponentPieces = men;

    // tempo stays 0 while neither side has a king.
    boolean skipped = board.blackKings == 0 && board.whiteKings == 0;
    if (skipped) return eval;

    if (forColor == Color.BLACK) {
      for (Piece piece : board.pieceList) {
        PieceState pieceState = piece.state;
        // Empty squares, the other color and kings add no tempo.
        if (pieceState == null || pieceState.color != forColor || pieceState.king) continue;
        eval.tempo += Evaluator.mirroredSquareTable[piece.position.row][piece.position.column];
      }
    }
    else {
      for (Piece piece : board.pieceList) {
        PieceState pieceState = piece.state;
        if (pieceState == null || pieceState.color != forColor || pieceState.king) continue;
        eval.tempo += Evaluator.pieceSquareTable[piece.position.row][piece.position.column];
      }
    }

    return eval;
  }

  public Evaluator(Board board) {
    // Both tallies are computed from the argument, so assigning the field afterwards is harmless.
    this.whiteEval = computeSideEval(board, Color.WHITE);
    this.blackEval = computeSideEval(board, Color.BLACK);
    this.board = board;
  }

  @Override
  public String toString() {
    return new StringBuilder("W: ")
                     .append(whiteEval.toString())
                     .append(" B: ")
                     .append(blackEval.toString())
                     .toString();
  }
}
