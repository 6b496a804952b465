/*
 * Flattens a board into one text line for the engine in the public field and hands that line to
 * it. The line has one character per square, in the order the board yields them, followed by a
 * side-to-move letter.
 */
package notation;

import app.chess.search.CheckersEngine;
import app.checkers.session.BaseBoard;

public class MoveStringEncoder {
    static {
        // Map from index within the board to algebraic position.
        String[] idx2sq = new String[] {
                "b8", "d8", "f8", "h8",
                "a7", "c7", "e7", "g7",
                "b6", "d6", "f6", "h6",
                "a5", "c5", "e5", "g5",
                "b4", "d4", "f4", "h4",
                "a3", "c3", "e3", "g3",
                "b2", "d2", "f2", "h2",
                "a1", "c1", "e1", "g1"
        };
    }

    public CheckersEngine engine = new CheckersEngine();

    public void loadPosition(BaseBoard board, boolean whiteToMove) {
        String line = "";
        // Values 9 and 10 become W and B, values 1 and 2 become w and b, and any other value
        // becomes a dot; squares 9, 0, 2 give W.b so far.
        for (byte square : board.squares()) {
            if (square == 9) {
                line += "W";
            } else if (square == 10) {
                line += "B";
            } else if (square == 1) {
                line += "w";
            } else if (square == 2) {
                line += "b";
            } else {
                line += ".";
            }
        }
        // The closing letter reuses w and b, so it differs from a square's character only by being
        // last.
        if (whiteToMove) {
            line += "w";
        } else {
            line += "b";
        }
        engine.loadPosition(line);
    }

}
