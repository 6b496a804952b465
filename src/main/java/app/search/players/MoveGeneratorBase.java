package app.search.players;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.session.Board;
import app.checkers.session.Move;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;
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
     * Takes back a move played by continuationsFor, restoring the captured piece.
     */
    public abstract void undoMove(Move move);

    @Override
    public List<Move> movesAfter(Move move) throws Exception {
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
     * Every full capture chain starting with the capture; the board is unchanged on return.
     */
    @SneakyThrows
    public List<MoveSequence> expandJumps(Move move, boolean chain) {
        List<MoveSequence> lines = new ArrayList<MoveSequence>();
        List<Move> next = continuationsFor(move, chain);
        if (next == null || next.size() == 0) {
            lines.add(new MoveSequence(move));
        } else {
            for (Move follow : next) {
                for (MoveSequence rest : expandJumps(follow, chain)) {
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
