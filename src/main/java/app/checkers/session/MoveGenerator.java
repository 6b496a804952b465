/*
 * Base for move generators over a shared Board: subclasses supply legal moves, capture
 * continuations, lines, apply and revert, move lookup, scoring and result detection. The
 * turn-aware variants here ignore their extra line arguments and delegate to the plain abstract
 * methods. beginTurn and endTurn move board depth and the ply counter in opposite directions, so
 * each revert is paired with an endTurn. keepLongest and firstMovesOf trim a list of lines and
 * collect their distinct first moves.
 */
package app.checkers.session;

import app.checkers.core.Color;
import app.checkers.core.GameResult;
import app.checkers.core.Position;

import java.util.ArrayList;
import java.util.List;

public abstract class MoveGenerator {

    public Board board;

    public List<MoveSequence> linesForTurn(MoveSequence line, Color turn) throws Exception {
        return linesFor(turn);
    }

    public abstract List<MoveSequence> linesFor(Color color) throws Exception;

    public List<Move> continuationsForTurn(MoveSequence line, Move last, boolean onlyCaptures) throws Exception {
        return movesAfter(last);
    }

    public List<Move> movesForTurn(MoveSequence line, Color color, Piece filter, MoveContext contextLine) {
        return movesFor(color, filter, contextLine);
    }

    public abstract List<Move> movesFor(Color color, Piece filter, MoveContext contextLine);

    public abstract List<Move> movesAfter(Move move) throws Exception;

    public abstract List<Move> continuationsFor(Move move, boolean onlyCaptures) throws Exception;

    public void beginTurn() {
        board.depth++;
        // plyCount is decremented only while it is positive, so it stops at zero.
        if (board.plyCount > 0) board.plyCount--;
    }

    public void endTurn() {
        board.depth--;
        if (board.plyCount >= 0) board.plyCount++;
    }

    public abstract void applyLine(MoveSequence line);

    public abstract void revertLine(MoveSequence line);

    public abstract Move findMove(List<Move> moves, Position origin, Position target);

    /**
     * Keeps only the lines of greatest length: lengths 1, 3, 3 leave the two three-move lines, and
     * an empty list stays empty.
     */
    public void keepLongest(List<MoveSequence> lines) {
        int longest = 0;

        for (MoveSequence line : lines) {
            longest = Math.max(longest, line.moves.size());
        }

        int i = 0;

        while (i < lines.size()) {
            if (lines.get(i).moves.size() != longest) {
                lines.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Every line needs at least one move; duplicates are found with equals through contains, not
     * with matches.
     */
    public List<Move> firstMovesOf(List<MoveSequence> lines) {
        List<Move> result = new ArrayList<Move>(lines.size());

        for (MoveSequence line : lines) {
            if (!result.contains(line.moves.get(0))) {
                result.add(line.moves.get(0));
            }
        }

        return result;
    }

    public abstract int scoreFor(Color color, int index);

    public abstract GameResult resultOf(List<Move> moves, Color turn, GameRecord history);
}
