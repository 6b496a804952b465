package app.checkers.ui;

import android.app.Activity;
import android.view.View;

import app.game.dialog.DoubleButtonDialog;
import app.games.GameSetup;
import app.ui.games.GameFragment;
import app.util.PrefsStore;
import elmelio.checkers.pool.R;

/**
 * Asks which side the player takes, then starts the new game.
 */
public class NewGameDialog {
    public static void show(final Activity activity, GameFragment settings, GameHost host) {
        DoubleButtonDialog.showDoubleButton(activity, R.string.term_button_new_game, R.string.term_message_choose_side,
                settings.newGameWhiteText, settings.newGameBlackText, start(activity, true), start(activity, false));
    }

    private static View.OnClickListener start(final Activity activity, final boolean white) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.putBoolean(activity, "MyCheckersAreWhites", white);
                ((GameSetup) activity).resetGame();
            }
        };
    }
}
