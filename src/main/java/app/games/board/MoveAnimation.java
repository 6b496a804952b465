package app.games.board;

import app.checkers.core.Position;
import app.checkers.session.PieceState;
import app.util.DialogCallback;

/**
 * A figure's move from one square to another on the board view. moveCallback runs when the
 * figure lands, finishCallback once the move is fully shown; both get the animation.
 */
public class MoveAnimation {
    public final Position from;
    public final Position to;
    public PieceState promotedFigure;
    public DialogCallback moveCallback;
    public DialogCallback finishCallback;

    public MoveAnimation(Position from, Position to) {
        this.from = from;
        this.to = to;
    }
}
