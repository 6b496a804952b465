package app.search.players;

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
import lombok.SneakyThrows;
import search.EvaluatorPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules of the international family: men capture backwards too, kings move and capture
 * along the whole diagonal. On its own it plays them with capture compulsory but free choice
 * among the captures, and a man crowned during a capture goes on capturing as a king.
 */
public class AbstractRules extends MoveGeneratorBase {

    public AbstractRules(Board board) throws Exception {
        super(board);
    }

    /**
     * True when a capture earlier in the turn took the piece on this square: it stays on the
     * board until the turn ends, so nothing passes, lands on or takes it again.
     */
    public boolean isTaken(MoveSequence chain, Position square) {
        if (chain != null) for (Move move : chain.moves) {
            if (move.type == MoveType.BeatMove && move.captured.matches(square)) return true;
        }
        return false;
    }

    /**
     * The captures of a man over an adjacent piece, in all four diagonals.
     */
    public List<Move> manCaptures(MoveSequence chain, Piece piece, Color color, MoveContext context) {
        List<Move> moves = new ArrayList<Move>();
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dy = -1; dy <= 1; dy += 2) {
                if (context != null && context.blocksDirection(dx, dy)) continue;
                Position to = piece.position.offset(2 * dx, 2 * dy);
                Move move = tryJump(color, piece.position, piece.position.offset(dx, dy), to);
                if (move != null && !isTaken(chain, to)) moves.add(move);
            }
        }
        return moves;
    }

    /**
     * The captures of a king along one diagonal: it runs over empty squares to the first piece,
     * takes it if it is an opponent's, and may land on any free square behind it.
     */
    public List<Move> kingCaptures(MoveSequence chain, Color color, Piece piece, int dx, int dy) {
        List<Move> moves = new ArrayList<Move>();
        Position over = piece.position.offset(dx, dy);
        while (board.isOnBoard(over) && board.squareAt(over).state == null && !isTaken(chain, over)) {
            over = over.offset(dx, dy);
        }
        if (!board.isOnBoard(over) || isTaken(chain, over)) return moves;

        Position to = over.offset(dx, dy);
        Move move;
        while (!isTaken(chain, to) && (move = tryJump(color, piece.position, over, to)) != null) {
            moves.add(move);
            to = to.offset(dx, dy);
        }
        return moves;
    }

    /**
     * The simple moves of a king along one diagonal, up to the first piece or the edge.
     */
    public List<Move> kingMoves(Piece piece, int dx, int dy) {
        return simpleSlides(piece, dx, dy);
    }

    @Override
    public List<MoveSequence> linesFor(Color color) throws Exception {
        return linesForTurn(null, color);
    }

    /**
     * Every full line of the turn; captures are compulsory and any capture line may be chosen.
     */
    @Override
    public List<MoveSequence> linesForTurn(MoveSequence turn, Color color) throws Exception {
        List<MoveSequence> lines = new ArrayList<MoveSequence>();
        for (Move move : movesForTurn(turn, color, null, null)) {
            if (move.type == MoveType.SimpleMove) lines.add(new MoveSequence(move));
            else lines.addAll(captureLines(turn, move));
        }
        return lines;
    }

    /**
     * Plays the capture, follows every forced continuation and takes the capture back.
     */
    public List<MoveSequence> captureLines(MoveSequence chain, Move capture) throws Exception {
        List<MoveSequence> lines = new ArrayList<MoveSequence>();
        List<Move> follow = continuationsForTurn(chain, capture, true);
        if (follow == null) {
            lines.add(new MoveSequence(capture));
        } else {
            MoveSequence longer = new MoveSequence(chain);
            longer.moves.add(capture);
            for (Move next : follow) {
                for (MoveSequence rest : captureLines(longer, next)) {
                    MoveSequence line = new MoveSequence(capture);
                    line.append(rest);
                    lines.add(line);
                }
            }
        }
        undoMove(capture);
        return lines;
    }

    @Override
    public List<Move> movesFor(Color color, Piece piece, MoveContext context) {
        return movesForTurn(null, color, piece, context);
    }

    /**
     * The first moves: the captures if there is any, else the simple moves. While a turn goes
     * on, or under a context, only the captures of its piece count.
     */
    @Override
    public List<Move> movesForTurn(MoveSequence turn, Color color, Piece piece, MoveContext context) {
        if (turn != null && turn.size() > 0 && piece == null) piece = board.squareAt(turn.lastMove().to);
        List<Move> captures = new ArrayList<Move>();
        List<Move> simpleMoves = new ArrayList<Move>();

        for (Piece p : piece != null ? Collections.singletonList(piece) : board.pieces) {
            PieceState state = p.state;
            if (state == null || state.color != color) continue;

            if (!state.king) {
                captures.addAll(manCaptures(turn, p, color, context));
                if (captures.size() > 0 || context != null || turn != null) continue;
                int direction = board.side(color).direction;
                for (int dx = -1; dx <= 1; dx += 2) {
                    Position to = p.position.offset(dx, direction);
                    if (board.isOnBoard(to) && board.squareAt(to).state == null)
                        simpleMoves.add(new Move(board, p.position, to, MoveType.SimpleMove));
                }
            } else {
                for (int dx = -1; dx <= 1; dx += 2) {
                    for (int dy = -1; dy <= 1; dy += 2) {
                        if (context == null || !context.blocksDirection(dx, dy))
                            captures.addAll(kingCaptures(turn, color, p, dx, dy));
                    }
                }
                if (captures.size() > 0 || context != null || turn != null) continue;
                for (int dx = -1; dx <= 1; dx += 2) {
                    for (int dy = -1; dy <= 1; dy += 2) {
                        simpleMoves.addAll(kingMoves(p, dx, dy));
                    }
                }
            }
        }
        return captures.size() > 0 ? captures : simpleMoves;
    }

    @Override
    public List<Move> continuationsFor(Move move, boolean findNext) throws Exception {
        return continuationsForTurn(null, move, findNext);
    }

    /**
     * Plays the move, crowning a man on the last row at once, and with findNext returns the
     * captures the same piece must go on with, or null when the turn ends.
     */
    @Override
    public List<Move> continuationsForTurn(MoveSequence turn, Move move, boolean findNext) throws Exception {
        Piece to = board.squareAt(move.to);
        to.setState(board.squareAt(move.from).state);
        board.squareAt(move.from).state = null;
        if (move.type == MoveType.BeatMove) board.squareAt(move.captured).capture(board);
        if (move.promotes) to.crown(board);

        if (!findNext || move.type == MoveType.SimpleMove) return null;
        List<Move> succeeding = movesForTurn(turn, to.state.color, to, new MoveContext(move));
        return succeeding.size() == 0 ? null : succeeding;
    }

    @Override
    @SneakyThrows
    public void undoMove(Move move) {
        board.squareAt(move.from).setState(board.squareAt(move.to).state);
        board.squareAt(move.to).state = null;
        if (move.promotes) board.squareAt(move.from).uncrown(board);
        if (move.type == MoveType.BeatMove) board.squareAt(move.captured).restore(move.capturedState, board);
    }

    @Override
    public int scoreFor(Color color, int depth) {
        return new EvaluatorPair(board).evaluate(color, depth);
    }

    /**
     * The side to move loses when it has no move; the third repetition of a position draws.
     */
    @Override
    public GameResult resultOf(List<Move> moves, Color turn, GameRecord history) {
        if (moves.size() == 0) return turn == Color.WHITE ? GameResult.BlacksWin : GameResult.WhitesWin;
        board.repeats = history.lastRepetitionCount();
        return board.repeats >= 3 ? GameResult.Draw : GameResult.Undefined;
    }
}
