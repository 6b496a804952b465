/*
 * A named entry that also holds a list of moves; the description-only constructor passes the
 * description to the subclass's setNotation, and the others take the moves directly.
 */
package app.checkers.session;

import app.checkers.core.NamedEntry;

import java.util.List;

abstract public class MoveSequence2 extends NamedEntry {

    public List<Move> moves = null;

    public MoveSequence2(String name, String description) {
        super(name, description);
        setNotation(description);
    }

    public MoveSequence2(String name, List<Move> moves) {
        super(name, "");
        this.moves = moves;
    }

    public MoveSequence2(String name, List<Move> moves, String description) {
        super(name, description);
        this.moves = moves;
    }

    abstract public void setNotation(String description);
}
