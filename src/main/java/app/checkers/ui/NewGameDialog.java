/*
 * Starts a new game once the player picks a side: the choice is saved as a boolean preference,
 * then the activity resets its game.
 */
package app.checkers.ui;

import android.app.Activity;

import app.checkers.core.Color;
import app.dialog.game.ColorChoiceCallback;
import app.games.GameSetup;
import app.ui.games.GameFragment;
import app.util.PrefsStore;
import core.ui.settings.GameStarter;

/**
 * Asks which side the player takes, then starts the new game.
 */
public class NewGameDialog {
    public static void show(final Activity activity, GameFragment settings, GameHost host) {
        GameStarter.start(activity, settings, true, new ColorChoiceCallback() {
            @Override
            public void onColorChosen(Color color) {
                // True only when white was picked; the cast below throws ClassCastException if the
                // activity does not implement GameSetup.
                PrefsStore.putBoolean(activity, "MyCheckersAreWhites", color == Color.WHITE);
                ((GameSetup) activity).resetGame();
            }
        }, null, null);
    }
}
