/*
 * Generates checkers moves for the Velreza rule set and scores and judges positions. selectMoves
 * expands each capture into full jump lines, then narrows them in order: longest lines only, then
 * lines starting with a king if any exist, then lines taking the most kings. tryJump builds single
 * captures, scoreFor delegates to Evaluator on the shared board, and resultOf declares a loss when
 * no move exists and a draw on a third repetition.
 */
package chess.rules;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import app.checkers.session.Tally;
import velreza.game.VelrezaRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Velreza rules with mandatory longest capture, king preference and a three-repetition draw.
 */
public class MoveGenerator extends VelrezaRules {

  /**
   * Builds a beat move if it is valid.
   *
   * @param from previous position.
   * @param over spot passed from.
   * @param to   new current position.
   * @return move or null if no valid move.
   */
  @Override
  public Move tryJump(Color requestor, Position from, Position over, Position to) {
    // An off-board or occupied landing square returns null before the over square is read.
    boolean valid = board.isOnBoard(to) && board.squares[to.y][to.x].state == null;

    if (valid) {
      PieceState pieceState = board.squares[over.y][over.x].state;

      if (pieceState != null) {
        Color otherColor = pieceState.opponentColor();
        Piece fromPiece = board.squares[from.y][from.x];
        // The jumped piece must be the requestor's opponent's, and a king may only be jumped by a
        // king.
        valid = otherColor == requestor &&
                (pieceState.king == false || fromPiece.state.king == true);
        if (valid) {
          Move move = new Move(board, from, to, MoveType.BeatMove, over);
          return move;
        }
      }
    }
    return null;
  }

  public List<MoveSequence> selectMoves(Color playerColor, Piece piece, MoveContext context) {
    List<MoveSequence> lines = new ArrayList<>();
    List<Move> sequences = generateMoves2(playerColor, piece, context);

    for (Move am : sequences) {
      if (am.type == MoveType.SimpleMove) lines.add(new MoveSequence(am));
      else {
        List<MoveSequence> expandedLines = expandJumps(am, true);
        lines.addAll(expandedLines);
      }
    }

    // Narrowing runs only when the first generated move is a capture and more than one line
    // exists; lines of 3, 3 and 2 jumps keep the two of 3.
    if (sequences.size() > 0 && sequences.get(0).type == MoveType.BeatMove && lines.size() > 1) {
      int maxLength = 0;
      for (MoveSequence line : lines) maxLength = Math.max(maxLength, line.moves.size());
      boolean kingsCaptured = false;

      // eliminate shorter sequences
      for (int i = 0; i < lines.size();) {
        MoveSequence line = lines.get(i);
        // Removing without advancing i lets the line shifted into slot i be checked next.
        if (line.moves.size() != maxLength) lines.remove(i);
        else {
          // Reads the mover from the current board, so this must run before any move of the line
          // is played.
          Piece p = board.squareAt(line.moves.get(0).from);
          line.startsWithKing = p.state.king;
          if (line.startsWithKing) kingsCaptured = true;
          i++;
        }
      }
      int maxKingCaptures = 0;

      if (lines.size() > 1) {
        // when some sequence starts with a king, eliminate the others

        for (int i = 0; i < lines.size();) {
          MoveSequence line = lines.get(i);
          // kingsCaptured is set when any longest line starts with a king; lines moved by men are
          // then dropped.
          if (kingsCaptured && !line.startsWithKing) lines.remove(i);
          else {
            byte localMax = 0;
            // Counts jumped pieces that were kings; maxKingCaptures stays 0 when only one line is
            // left, so the next filter does nothing.
            for (Move move : line.moves) if (move.capturedState.king) localMax++;
            line.kingCaptures = localMax;
            maxKingCaptures = Math.max(localMax, maxKingCaptures);
            i++;
          }
        }
      }

      // Of two lines taking one and two kings, only the second remains.
      if (lines.size() > 1 && maxKingCaptures > 0) {
        for (int i = 0; i < lines.size();) {
          MoveSequence line = lines.get(i);
          if (line.kingCaptures != maxKingCaptures) lines.remove(i);
          else i++;
        }
      }
    }
    return lines;
  }

  @Override
  public int scoreFor(Color color, int depth) {
    // A new Evaluator is built from the board on each call, so scores track the position at call
    // time.
    Evaluator evaluator = new Evaluator(super.board);
    Tally myEval = color == Color.BLACK ? evaluator.blackEval : evaluator.whiteEval;
    Tally opponentEval = color == Color.BLACK ? evaluator.whiteEval : evaluator.blackEval;

    return evaluator.score(myEval, opponentEval, depth);
  }

  public MoveGenerator(Board board) throws Exception {
    super(board, true);
  }

  @Override
  public GameResult resultOf(List<Move> legalMoves, Color sideToMove, GameRecord gameHistory) {
    // A side with no legal move loses.
    if (legalMoves.size() == 0) {
      if (sideToMove == Color.BLACK) return GameResult.WhitesWin;
      else if (sideToMove == Color.WHITE) return GameResult.BlacksWin;
    }

    // The repetition count is stored on the board before the draw check at three or more.
    int repetitions = gameHistory.lastRepetitionCount();
    board.repeats = repetitions;
    if (repetitions >= 3) return GameResult.Draw;

    return GameResult.Undefined;
  }

  @Override
  public List<MoveSequence> linesFor(Color forColor) {
    return selectMoves(forColor, null, null);
  }

  @Override
  public List<Move> movesFor(Color playerColor, Piece piece, MoveContext context) {
    List<MoveSequence> lines = null;
    try {
      // Exceptions from selection are discarded; lines then stays null.
      lines = selectMoves(playerColor, piece, context);
    }
    catch(Exception dropException) { }

    return firstMovesOf(lines);
  }
}
