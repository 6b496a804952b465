package app.checkers.notation;

import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.Move;
import app.checkers.session.MoveGenerator;
import app.checkers.session.MoveSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a game written as turns separated by blanks, each turn in the squares' notation:
 * "c3-d4" for a step, "c3:e5" or "c3:e5:c7" for a capture; move numbers such as "1." are
 * skipped. The colours alternate from first.
 */
public class RuleChecker {

    /**
     * Plays each turn through the rules, so a turn that is not one of the side's legal lines
     * throws. Returns the single moves played, captures split into their jumps.
     */
    public static List<Move> parseMoves(String text, MoveGenerator rules, Color first) throws Exception {
        List<Move> moves = new ArrayList<Move>();
        Color color = first;
        for (String turn : text.trim().split("\\s+")) {
            if (turn.length() == 0 || turn.endsWith(".")) {
                continue;
            }
            String[] squares = turn.split("[-:]");
            MoveSequence played = null;
            for (MoveSequence line : rules.linesFor(color)) {
                if (line.size() == squares.length - 1 && follows(line, squares)) {
                    played = line;
                }
            }
            if (played == null) {
                throw new Exception("Illegal move " + turn);
            }
            rules.applyLine(played);
            moves.addAll(played.moves);
            color = color.opposite();
        }
        return moves;
    }

    private static boolean follows(MoveSequence line, String[] squares) {
        for (int i = 0; i < line.size(); i++) {
            Move move = line.moves.get(i);
            if (!move.from.matches(Position.fromString(squares[i]))
                    || !move.to.matches(Position.fromString(squares[i + 1]))) {
                return false;
            }
        }
        return true;
    }
}
