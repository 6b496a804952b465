package app.dialog.game;

import android.content.Context;
import android.view.View;

import app.ui.games.GameFragment;
import app.util.DialogCallback;
import elmelio.ui.games.SavedBoardGame;

/**
 * What runs a board on its own screen, such as the position editor: it makes the board's view,
 * resets the board and hands the position on as a game to play.
 */
public abstract class ComposeGameBase {
    /**
     * What a tap on the editor's board does: toggle a king, remove, move or copy a piece.
     */
    public enum Mode {
        ChangeFigure, Remove, Move, Copy
    }

    public GameFragment fragment;
    public Mode mode = Mode.Move;
    /** the editor's screen, told of the position to play (a SavedBoardGame) */
    public DialogCallback listener;

    public abstract SavedBoardGame saveGame();

    public abstract void resetBoard(Context context);

    public abstract View createView(Context context);

    public abstract boolean isEditor();
}
