/*
 * Keeps the history of one game. notations holds the starting FEN followed by one FEN per recorded
 * ply, so append and undo keep it one longer than moves. repetitions counts each added pair of
 * color and FEN. A run is the trailing stretch of moves sharing one color, which lets a turn with
 * chained captures be taken back as a unit. toRecordString writes the FENs joined by '&', then
 * '|', then the move notations joined by '&', and parse rebuilds a record from that text by
 * replaying append.
 */
package app.checkers.session;

import android.text.TextUtils;

import app.checkers.core.Color;
import app.checkers.core.MoveType;
import app.checkers.core.Position;
import app.checkers.core.RepetitionCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameRecord {
    public RepetitionCounter repetitions = new RepetitionCounter();        // repetition counter

    public int cursor = 0;                                                 // current position pointer
    public List<Move> moves = new ArrayList<Move>();                       // the plys
    public List<String> notations = new ArrayList<String>();               // position notations

    /**
     * Set only through setMark; nothing in this class reads it.
     */
    public int savedMark = 0;

    /**
     * Returns null for empty text. Moves are read only when there are exactly two sections, and
     * ply i is paired with FEN i+1, so the loop stops at whichever list runs out first: 4 FENs and
     * 5 plies give 3 moves.
     */
    public static GameRecord parse(String notation) throws Exception {

        if (TextUtils.isEmpty(notation)) return null;

        String[] sections = TextUtils.isEmpty(notation)
                ? null
                : notation.split("\\|");

        // Catches text that splits into no sections at all, such as a lone "|".
        if (sections.length == 0) return null;

        String[] fens = sections[0].split("\\&");
        GameRecord result = new GameRecord(fens[0]);

        if (sections.length == 2) {
            String[] plys = sections[1].split("\\&");

            for (int i = 0; (i + 1) < fens.length && i < plys.length; i++) {
                Move move = null;

                String notati = plys[i];
                if (!TextUtils.isEmpty(notati)) {
                    Color clr;
                    boolean upp;
                    // The first character gives the color through Color.fromChar, and its case
                    // gives the upper flag.
                    clr = Color.fromChar(notati.charAt(0));
                    upp = Character.isUpperCase(notati.charAt(0));

                    String coords = notati.substring(1);
                    // A capture is "from:to" or "from:Xcaptured:to", where X is a piece character
                    // followed by the captured square.
                    if (coords.contains(":")) {
                        String[] split = coords.split(":");
                        Position from;
                        Position to;
                        from = Position.fromString(split[0]);
                        to = Position.fromString(split[split.length - 1]);
                        move = new Move(from, to, MoveType.BeatMove);
                        move.color = clr;
                        move.upper = upp;

                        // Only a three-part capture carries the captured piece: its first
                        // character gives the piece's color and case, and the rest gives its
                        // square.
                        if (split.length == 3) {
                            char piece = split[1].charAt(0);
                            move.capturedState = new PieceState(Color.fromChar(piece), Character.isUpperCase(piece));
                            move.captured = Position.fromString(split[1].substring(1));
                        }
                    } else if (coords.contains("-")) {
                        String[] split = coords.split("-");
                        Position from;
                        Position to;
                        from = Position.fromString(split[0]);
                        to = Position.fromString(split[1]);
                        move = new Move(from, to, MoveType.SimpleMove);
                        move.color = clr;
                        move.upper = upp;
                    }
                }

                // An empty ply, or one in neither form, adds no move, and its FEN is skipped along
                // with it.
                if (move != null) result.append(move, fens[i + 1]);
            }
        }

        return result;
    }

    /**
     * The starting position is counted under WHITE in the repetition counter, whichever side moves
     * first.
     */
    public GameRecord(String fen) {
        notations.add(fen);
        repetitions.add(Color.WHITE, fen);
    }

    /**
     * Walks back from the last move while the color stays the same, then reverses, so the run is
     * in play order; null on an empty record. Colors W, B, B give the last two moves.
     */
    public MoveSequence lastRun() {
        if (moves.size() == 0) {
            return null;
        }
        MoveSequence result = new MoveSequence();
        Color clrLast = moves.get(moves.size() - 1).color;

        for (int i = moves.size() - 1; i >= 0 && moves.get(i).color == clrLast; i--) {
            result.moves.add(moves.get(i));
        }

        Collections.reverse(result.moves);

        return result;
    }

    /**
     * Like lastRun but for a given color; null when the record is empty or the last move has
     * another color.
     */
    public MoveSequence runForColor(Color color) {
        if (moves.size() == 0) {
            return null;
        }

        MoveSequence result = new MoveSequence();

        for (int i = moves.size() - 1; i >= 0 && moves.get(i).color == color; i--) {
            result.moves.add(moves.get(i));
        }

        if (result.size() == 0) {
            return null;
        }

        Collections.reverse(result.moves);

        return result;
    }

    /**
     * Returns up to count of the newest moves, oldest first; a count above the size gives all
     * moves, and zero or less gives none.
     */
    public List<Move> lastMoves(int count) {
        List<Move> result = new ArrayList<Move>();

        for (int i = Math.max(0, moves.size() - count); i < moves.size(); i++) {
            result.add(moves.get(i));
        }

        return result;
    }

    /**
     * Moves the cursor to the end and counts the new position under the mover's color.
     */
    public void append(Move move, String fen) {
        moves.add(move);
        cursor = moves.size();
        notations.add(fen);
        repetitions.add(move.color, fen);
    }

    public Move moveAt(int idx) {
        return moves.get(idx);
    }

    /**
     * start is fixed before the loop and each undo removes one move, so exactly the run's moves
     * are removed.
     */
    public void undoLastRun() {
        MoveSequence run = lastRun();
        if (run != null) {
            int start = moves.size() - run.moves.size();
            while (start < moves.size()) {
                undo();
            }
        }
    }

    /**
     * A starting FEN A, one move m and its FEN B give "A&B|m". With no moves, the trailing "|" is
     * removed and the text is just "A", which parse reads back with no moves.
     */
    public String toRecordString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < notations.size(); i++) {
            result.append(notations.get(i));
            result.append("&");
        }

        if (result.length() > 0 && result.charAt(result.length() - 1) == '&')
            result.deleteCharAt(result.length() - 1);

        result.append("|");

        int i = 0;
        while (i < moves.size()) {
            result.append(moves.get(i).notation());
            result.append("&");
            i++;
        }

        if (result.length() > 0 && result.charAt(result.length() - 1) == '&')
            result.deleteCharAt(result.length() - 1);

        if (result.length() > 0 && result.charAt(result.length() - 1) == '|')
            result.deleteCharAt(result.length() - 1);

        return result.toString();
    }

    /**
     * Values outside 0 to size are ignored.
     */
    public void setCursor(int move) {
        if (move >= 0 && move <= moves.size()) {
            cursor = move;
        }
    }

    public Move lastMove() {
        return moves.size() != 0 ? moves.get(moves.size() - 1) : null;
    }

    public void setMark(int value) {
        savedMark = value;
    }

    /**
     * Counts the latest position under the last mover's color; 0 before any move.
     */
    public int lastRepetitionCount() {
        return moves.size() == 0 ? 0 :
                repetitions.count(moves.get(moves.size() - 1).color, notations.get(notations.size() - 1));
    }

    /**
     * The repetition entry is removed first, while the last move and FEN still pair up; the cursor
     * is then clamped to the new size.
     */
    public void undo() {
        if (moves.size() == 0) return;

        repetitions.remove(moves.get(moves.size() - 1).color, notations.get(notations.size() - 1));
        moves.remove(moves.size() - 1);

        if (cursor > moves.size())
            cursor = moves.size();

        notations.remove(notations.size() - 1);
    }

    public int size() {
        return moves.size();
    }
}
