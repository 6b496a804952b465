/*
 * Scores boards with an EvaluatorPair and, when ordering root lines, keeps only lines whose first
 * move starts from a king, leaving the list untouched if no such line exists.
 */
package chess.search;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import search.EvaluatorPair;
import search.GameRules;
import search.NoisyEvaluator;
import app.search.players.EvalBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates boards and keeps only the lines moved by a king, when there are any.
 */
public class RootMoveFilter extends GameRules {
  @Override
  public int scoreFor(Color color, int depth)  {
    EvaluatorPair pair = new EvaluatorPair(board);
    EvalBase own = color == Color.BLACK ? pair.black : pair.white;
    NoisyEvaluator opponent = color == Color.BLACK ? pair.white : pair.black;

    return own.scoreAgainst(opponent, depth);
  }

  @Override
  public void orderMoves(List<MoveSequence> normalizedLines) {
    List<MoveSequence> result = new ArrayList<>();

    for (MoveSequence line : normalizedLines) {
      Position from = line.moves.get(0).from;
      Piece p = board.squareAt(from);
      // The mover is read from the current board at the line's first from square.
      if (p.state.king) result.add(line);
    }

    // Clearing only when kings were found keeps the men's lines as the fallback rather than an
    // empty list.
    if (result.size() > 0) {
      normalizedLines.clear();
      normalizedLines.addAll(result);
    }
  }

  public RootMoveFilter(Board board) throws Exception {
    super(board);
  }
}
