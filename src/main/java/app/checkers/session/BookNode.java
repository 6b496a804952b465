/*
 * A move tree node: each node holds one move and its continuations, findChild looks up a
 * continuation by Move.matches, and describe renders the whole subtree recursively.
 */
package app.checkers.session;

import java.util.ArrayList;
import java.util.List;

public class BookNode {
    public Move move = null;
    public List<BookNode> children = new ArrayList<BookNode>();

    public BookNode(Move move) {
        this.move = move;
    }

    /**
     * Scans the children in insertion order and returns the first whose move matches, or null when
     * none does.
     */
    public BookNode findChild(Move move) {
        for (BookNode node : children) {
            if (node.move.matches(move)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Produces nested text: a node with move m and leaf children a and b yields "m:{a;b;}"; a node
     * without a move starts from an empty string.
     */
    public String describe() {
        String result = move != null ? move.toString() : "";
        if (children.size() > 0) result += ":{";
        for (BookNode child : children) {
            result += child.describe() + ";";
        }
        if (children.size() > 0) result += "}";

        return result;
    }

    /**
     * Shows only this node's move and its direct children's moves, joined with no separator.
     */
    public String toString() {
        String result = move != null ? move + ": " : "";
        for (BookNode child : children) {
            result += child.move;
        }

        return result;
    }
}
