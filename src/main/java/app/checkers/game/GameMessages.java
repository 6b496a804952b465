package app.checkers.game;

import android.content.Context;

import app.checkers.ui.GameHost;
import app.dialog.MessageDialog;
import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * The messages that end a game.
 */
public class GameMessages {
    /**
     * Shows the result when run on the UI thread.
     */
    public static Runnable resultMessage(final Context context, GameHost host, GameFragment settings, final int messageId,
            final boolean lost) {
        return new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialog(context, R.string.term_message_game_over, messageId, R.string.term_button_ok);
            }
        };
    }
}
