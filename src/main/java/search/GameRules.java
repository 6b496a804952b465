package search;

import shared.lib.base.common.checks.rules.RuleChecker;
import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.MoveType;
import app.checkers.session.Board;
import app.checkers.session.GameRecord;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import checkers.variant.MoveGeneratorBase;
import app.search.players.EvalBase;

import java.util.ArrayList;
import java.util.List;

public class GameRules extends MoveGeneratorBase {

    public GameRules(Board state) throws Exception {
        super(state);
    }

    @Override
    public int evaluate(Color color, int depth) {
        EvaluatorPair evaluator = new EvaluatorPair(board);

        EvalBase eval;
        NoisyEvaluator other_eval;
        if (color == Color.BLACK) {
            eval = evaluator.black;
            other_eval = evaluator.white;
        } else {
            eval = evaluator.white;
            other_eval = evaluator.black;
        }
        // Each side is scored against the other side's evaluator, so the result is from the given
        // color's view.
        int score = eval.scoreAgainst(other_eval, depth);
        return score;
    }

    @Override
    public List<Move> applyMove(Move move, boolean regenerate) {
        try {
            if (move == null) {
                throw new Exception();
            }
            // Dispatches on the enum ordinal, 0 for a plain move and 1 for a capture, so
            // reordering the MoveType constants changes the branch taken.
            switch (move.type.ordinal()) {
                case 0:
                    // Plain move
                    board.squareAt(move.to).setPiece(
                            board.squareAt(move.from).piece);
                    board.squareAt(move.from).piece = null;
                    if (move.promotes) {
                        board.squareAt(move.to).promote();
                    }
                    break;
                case 1:
                    // Capture: the jumped piece is removed as well
                    board.squareAt(move.to).setPiece(
                            board.squareAt(move.from).piece);
                    board.squareAt(move.from).piece = null;
                    board.squareAt(move.captured).piece = null;
                    if (move.promotes) {
                        board.squareAt(move.to).promote();
                    }
                    // The returned follow-up captures from the landing square continue a
                    // multi-jump; a promotion ends the sequence.
                    if (regenerate) {
                        if (move.promotes) {
                            return null;
                        }
                        List<Move> moves = nextCaptures(board.squareAt(move.to).piece.owner,
                                board.squareAt(move.to), new MoveContext(move));
                        // Only a list whose first move is not a simple move counts as a
                        // continuation.
                        if (moves.size() != 0 && moves.get(0).type != MoveType.SimpleMove) {
                            return moves;
                        }
                    }
                    return null;

                default:
                    throw new Exception();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * @return a List of moves that follow a previous move.
     */
    @Override
    public List<Move> generateMoves(Piece piece, Color color,
                                    MoveContext ctx) {
        int forward = board.side(color).forward;
        List<Move> moves = new ArrayList<>();
        // Only the two forward capture directions are tried: one diagonal step to the jumped
        // square, two steps to the landing square.
        Move adj = captureMove(color, piece.position, piece.position.offset(-1, forward), piece.position.offset(-2, 2*forward));
        if (adj != null) moves.add(adj);
        adj = captureMove(color, piece.position, piece.position.offset(1, forward), piece.position.offset(2, 2*forward));
        if (adj != null) moves.add(adj);
        return moves;
    }

    @Override
    public void orderMoves(List<MoveSequence> nodes) {
        sortLines(nodes);
    }

    @Override
    public List<MoveSequence> expandNode(Move move, boolean deep) {
        // deep is always forced to true.
        return super.expandNode(move, true);
    }

    /** @return the current state of the game.
     */
    @Override
    public GameResult gameResult(List<Move> moves, Color turn,
                                 GameRecord history) {
        // A side with no moves left loses.
        if (moves.size() == 0) {
            if (turn == Color.BLACK) {
                return GameResult.WhitesWin;
            } else if (turn == Color.WHITE) {
                return GameResult.BlacksWin;
            }
        }
        // A pending capture means the game goes on, and the draw check is skipped.
        if (moves.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }
        if (RuleChecker.isDraw(history, board)) {
            return GameResult.Draw;
        }
        return GameResult.Undefined;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
