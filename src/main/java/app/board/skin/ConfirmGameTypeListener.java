/*
 * Confirm button of GameChoiceDialog. It stores the dialog's level and sets the shared static
 * flags. It records KEY_GAME_TYPE_CHANGED in prefs when the game type differs from
 * GameChoiceDialog.savedGameType or the level is above GameChoiceDialog.maxLevel.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;

import app.util.DialogCallback;
import app.util.PrefsStore;
import common.game.rules.core.config.variant.RuleChecker;

public final class ConfirmGameTypeListener implements View.OnClickListener {
    public final GameChoiceDialog dialog;
    public final Context context;
    public final DialogCallback callback;

    public ConfirmGameTypeListener(GameChoiceDialog dialog, Context context, DialogCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        RuleChecker.saveLevel(this.context, this.dialog.level);
        GameChoiceDialog.gameTypeChanged = true;
        GameChoiceDialog.ruleChanged = false;

        if (RuleChecker.getGameType(context) != GameChoiceDialog.savedGameType) {
            PrefsStore.putBoolean(context, "KEY_GAME_TYPE_CHANGED", true);
        }

        if (dialog.level > GameChoiceDialog.maxLevel) {
            PrefsStore.putBoolean(context, "KEY_GAME_TYPE_CHANGED", true);
        }

        // The dialog is dismissed before the callback runs, and the callback gets the dialog
        // itself as sender. A null callback is skipped.
        dialog.dismiss();

        if (this.callback != null) {
            this.callback.onResult(dialog);
        }
    }
}
