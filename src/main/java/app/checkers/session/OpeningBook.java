/*
 * Opening book stored as a move tree whose root has no move: addLine merges a line into the tree,
 * and pickMove follows the moves played so far and returns a random next move.
 */
package app.checkers.session;

import java.util.List;
import java.util.Random;

public class OpeningBook extends BookNode {
    public Random random = new Random();

    public OpeningBook() {
        super(null);
    }

    /**
     * Existing nodes are reused through findChild, so lines sharing a prefix share nodes; null or
     * empty lines are ignored.
     */
    public void addLine(List<Move> sequence) {
        if (sequence == null || sequence.size() == 0) return;

        BookNode childNode;
        BookNode parent = this;

        for (Move move : sequence) {
            childNode = parent.findChild(move);

            if (childNode == null) {
                childNode = new BookNode(move);
                parent.children.add(childNode);
            }

            parent = childNode;
        }
    }

    public Move pickMove(List<Move> sequence) {

        BookNode opening = this;
        if (sequence.size() != 0) {
            for (Move curr : sequence) {
                opening = opening.findChild(curr);
                if (opening == null) break;
            }
        }

        // null when the played moves leave the book or reach the end of a stored line.
        if (opening == null || opening.children.size() == 0) return null;

        int selection = random.nextInt(opening.children.size());
        return opening.children.get(selection).move;
    }

    public String toString() {
        return this.describe();
    }
}
