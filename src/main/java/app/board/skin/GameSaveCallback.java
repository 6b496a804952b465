package app.board.skin;

import app.checkers.core.Color;
import app.dialog.MessageDialog;
import app.dialog.game.ColorChoiceCallback;
import elmelio.checkers.pool.R;
import elmelio.ui.games.SavedBoardGame;

/**
 * After a colour is chosen, sets the saved game's side and player mode, then restores it. A game
 * that cannot be restored shows the load error.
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
            MessageDialog.showDialog(owner.activity, R.string.term_error_header,
                    R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
            ex.printStackTrace();
        }
    }
}
