package checkers.variant;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules whose men and kings are built from per-direction moves and captures.
 */
public abstract class MoveGeneratorBase extends app.search.players.MoveGeneratorBase {

    public MoveGeneratorBase(Board board) throws Exception {
        super(board);
    }

    /**
     * A man's captures from its square.
     */
    public abstract List<Move> generateMoves(Piece piece, Color color, MoveContext ctx);

    /**
     * Filters or orders the capture lines of a side, in place.
     */
    public abstract void orderMoves(List<MoveSequence> lines);

    /**
     * Capture lines, each expanded to its full chains and passed through orderMoves, when the side
     * can capture; else one line per simple move.
     */
    @Override
    public List<MoveSequence> linesFor(Color color) {
        List<MoveSequence> lines = new ArrayList<MoveSequence>();
        List<Move> moves = movesFor(color, null, null);
        for (Move move : moves) {
            if (move.type == MoveType.SimpleMove) lines.add(new MoveSequence(move));
            else lines.addAll(expandJumps(move, true));
        }
        if (moves.size() > 0 && moves.get(0).type == MoveType.BeatMove) orderMoves(lines);
        return lines;
    }

    /**
     * The captures of the side's pieces (or of filter alone) if there are any, else their simple
     * moves: men step forward, kings slide along the four diagonals. The context blocks a king's
     * way straight back.
     */
    @Override
    public List<Move> movesFor(Color color, Piece filter, MoveContext ctx) {
        List<Piece> pieces = board.pieces;
        if (filter != null) {
            pieces = new ArrayList<Piece>();
            pieces.add(filter);
        }
        List<Move> beats = new ArrayList<Move>();
        List<Move> steps = new ArrayList<Move>();
        for (Piece piece : pieces) {
            if (piece.state == null || piece.state.color != color) continue;
            if (!piece.state.king) {
                beats.addAll(generateMoves(piece, color, ctx));
                int forward = board.side(color).direction;
                for (int dx = -1; dx <= 1; dx += 2) {
                    Position to = piece.position.offset(dx, forward);
                    if (board.isOnBoard(to) && board.squareAt(to).state == null) {
                        steps.add(new Move(board, piece.position, to, MoveType.SimpleMove));
                    }
                }
                continue;
            }
            for (int dx = -1; dx <= 1; dx += 2) {
                for (int dy = -1; dy <= 1; dy += 2) {
                    if (ctx != null && ctx.blocksDirection(dx, dy)) continue;
                    beats.addAll(directionMoves(color, piece, dx, dy));
                    steps.addAll(simpleSlides(piece, dx, dy));
                }
            }
        }
        return beats.size() > 0 ? beats : steps;
    }

    /**
     * A king's captures along (dx, dy).
     */
    public List<Move> directionMoves(Color color, Piece piece, int dx, int dy) {
        return directionBeats(color, piece, dx, dy);
    }

    /**
     * A long-range capture along (dx, dy).
     */
    public List<Move> directionBeats(Color color, Piece piece, int dx, int dy) {
        return generateSlides(color, piece, dx, dy);
    }
}
