/*
 * Title-less dialog, set as not cancelable, for choosing the game type and showing its level.
 * Static helpers fill its name, icon and level views from VariantType and RuleChecker. Listeners
 * such as NextRuleListener and ConfirmGameTypeListener drive it, and its static fields are state
 * those listeners share, read and set.
 */
package app.board.skin;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.DialogWindowHelper;
import app.util.PrefsStore;
import common.game.rules.core.config.variant.RuleChecker;
import elmelio.checkers.pool.R;

public class GameChoiceDialog extends Dialog {
    /**
     * Static, so one value serves every instance. It is compared with RuleChecker.getGameType to
     * tell whether the type changed.
     */
    public static int savedGameType;
    public static int maxLevel;
    public static boolean gameTypeChanged;
    public static boolean ruleChanged;
    public int level;

    public GameChoiceDialog(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.game_choice_dialog);
        this.getWindow().setBackgroundDrawableResource(R.drawable.bkg_control_box);
        this.setCancelable(false);
    }

    public static void showPreviousGameType(GameChoiceDialog dialog, Context context) {
        int gameType = RuleChecker.previousGameType(context);
        showGameType(dialog, context, gameType);
    }

    public static void showNextGameType(GameChoiceDialog dialog, Context context) {
        int gameType = RuleChecker.nextGameType(context);
        showGameType(dialog, context, gameType);
    }

    @Override
    public void onBackPressed() {
        this.cancel();

        // Back still closes the dialog through cancel and flags a changed game type in prefs as
        // the confirm button does, but it does not save the level.
        if (RuleChecker.getGameType(getContext()) != GameChoiceDialog.savedGameType) {
            PrefsStore.putBoolean(getContext(), "KEY_GAME_TYPE_CHANGED", true);
        }
    }

    public static void showGameType(GameChoiceDialog dialog, Context context, int gameType) {
        String name = context.getResources().getString(VariantType.forIndex(gameType).nameResId);
        ((TextView) dialog.findViewById(R.id.txtRuleName)).setText(name);
        int iconResId = VariantType.forIndex(gameType).iconResId;
        ((ImageButton) dialog.findViewById(R.id.btnGameType)).setImageResource(iconResId);

        TextView txtCurrentLevel = (TextView) dialog.findViewById(R.id.btnCurrentLevel);
        dialog.level = RuleChecker.getLevel(context);
        // The level is shown between bars, so level 5 reads as "| 5 |". The level field keeps it
        // for the confirm button to save.
        txtCurrentLevel.setText(new StringBuilder("| ").append(dialog.level).append(" |").toString());
    }

    @Override
    public void show() {
        if (!DialogWindowHelper.immersive) {
            super.show();
        } else {
            // Show without focus so the system bars stay hidden
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            DialogWindowHelper.applyImmersive(getWindow());
            super.show();
            // Clearing the flag after the window is shown makes it focusable again, so its buttons
            // and the back key reach it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
