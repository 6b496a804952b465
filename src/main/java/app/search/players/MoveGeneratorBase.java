package app.search.players;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveContext;
import app.checkers.session.MoveSequence;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules played on a board: lines are played with continuationsFor and taken back with undoMove.
 */
public abstract class MoveGeneratorBase extends MoveGenerator {

    public MoveGeneratorBase(Board board) throws Exception {
        this.board = board;
    }

    /**
     * Takes back a move played by continuationsFor: the piece goes back, loses a crown it won,
     * and the captured piece is put back.
     */
    @SneakyThrows
    public void undoMove(Move move) {
        board.squareAt(move.from).setState(board.squareAt(move.to).state);
        board.squareAt(move.to).state = null;
        if (move.promotes) board.squareAt(move.from).demote();
        if (move.type == MoveType.BeatMove) board.squareAt(move.captured).setState(move.capturedState);
    }

    @Override
    @SneakyThrows
    public List<Move> movesAfter(Move move) {
        return continuationsFor(move, true);
    }

    @Override
    @SneakyThrows
    public void applyLine(MoveSequence line) {
        for (Move move : line.moves) {
            continuationsFor(move, false);
        }
    }

    @Override
    public void revertLine(MoveSequence line) {
        for (int i = line.moves.size() - 1; i >= 0; i--) {
            undoMove(line.moves.get(i));
        }
    }

    @Override
    public Move findMove(List<Move> moves, Position origin, Position target) {
        for (Move move : moves) {
            if (move.from.matches(origin) && move.to.matches(target)) return move;
        }
        return null;
    }

    /**
     * A capture from over the piece on over to the empty square to, or null when over holds no
     * opposing piece or to is off the board or taken.
     */
    public Move tryJump(Color side, Position from, Position over, Position to) {
        if (!board.isOnBoard(to) || board.squareAt(to).state != null) return null;
        PieceState jumped = board.squareAt(over).state;
        if (jumped == null || jumped.color == side) return null;
        return new Move(board, from, to, MoveType.BeatMove, over);
    }

    /**
     * A man's short captures on the four diagonals, backwards too, except the direction the
     * context blocks.
     */
    public List<Move> manBeats(Piece piece, Color side, MoveContext context) {
        List<Move> moves = new ArrayList<Move>();
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dy = -1; dy <= 1; dy += 2) {
                if (context != null && context.blocksDirection(dx, dy)) continue;
                Move move = tryJump(side, piece.position, piece.position.offset(dx, dy), piece.position.offset(2 * dx, 2 * dy));
                if (move != null) moves.add(move);
            }
        }
        return moves;
    }

    /**
     * A long-range capture along (dx, dy): over empty squares to one opposing piece, landing on
     * any empty square beyond it, up to the next piece.
     */
    public List<Move> generateSlides(Color side, Piece piece, int dx, int dy) {
        List<Move> moves = new ArrayList<Move>();
        Position over = null;
        for (Position p = piece.position.offset(dx, dy); board.isOnBoard(p); p = p.offset(dx, dy)) {
            PieceState state = board.squareAt(p).state;
            if (state != null && (over != null || state.color == side)) break;
            if (state != null) over = p;
            else if (over != null) moves.add(new Move(board, piece.position, p, MoveType.BeatMove, over));
        }
        return moves;
    }

    /**
     * The quiet moves along (dx, dy), to every empty square up to the next piece.
     */
    public List<Move> simpleSlides(Piece piece, int dx, int dy) {
        List<Move> moves = new ArrayList<Move>();
        for (Position p = piece.position.offset(dx, dy); board.isOnBoard(p) && board.squareAt(p).state == null; p = p.offset(dx, dy)) {
            moves.add(new Move(board, piece.position, p, MoveType.SimpleMove));
        }
        return moves;
    }

    /**
     * Every full capture chain starting with the capture; the board is unchanged on return.
     */
    @SneakyThrows
    public List<MoveSequence> expandJumps(Move move, boolean findNext) {
        List<MoveSequence> lines = new ArrayList<MoveSequence>();
        List<Move> next = continuationsFor(move, findNext);
        if (next == null || next.size() == 0) {
            lines.add(new MoveSequence(move));
        } else {
            for (Move follow : next) {
                for (MoveSequence rest : expandJumps(follow, findNext)) {
                    MoveSequence line = new MoveSequence(move);
                    line.append(rest);
                    lines.add(line);
                }
            }
        }
        undoMove(move);
        return lines;
    }
}
