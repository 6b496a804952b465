package app.board.skin;

import app.checkers.core.Color;
import app.dialog.game.ColorChoiceCallback;
import elmelio.ui.games.SavedBoardGame;

/**
 * After a colour is chosen, sets the saved game's side and player mode, then restores it. Restore
 * errors are only printed.
 */
public class GameSaveCallback implements ColorChoiceCallback {
    public final CheckersGameScreen owner;
    public final SavedBoardGame game;

    public GameSaveCallback(CheckersGameScreen owner, SavedBoardGame game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onColorChosen(Color colour) {
        game.MyColorIsWhite = colour == Color.WHITE;
        game.IsSinglePlayer = owner.settings.isSinglePlayer();

        try {
            owner.loadGame(this.game);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
