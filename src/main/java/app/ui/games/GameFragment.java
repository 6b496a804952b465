package app.ui.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.dialog.skins.BoardSkin;
import common.game.rules.core.config.variant.RuleChecker;

/**
 * The game settings: options the app sets for its game, and the player's choices kept in the
 * "Preferences" file. The last one made is the shared instance.
 */
public class GameFragment {
    public static GameFragment instance;
    public static boolean immersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean clockDisabled;

    public final Activity context;
    public final SharedPreferences prefs;
    public int launchCount = -1;

    public boolean showNewGameButtons;
    public int newGameWhiteIcon;
    public int newGameWhiteText;
    public int newGameBlackIcon;
    public int newGameBlackText;
    public boolean showMoveHints;
    public boolean showHistory;
    public boolean rotateBoard;
    public boolean allowDraws;
    public boolean scaleSingleInterstitial;
    public boolean hasSkins;
    public final List<BoardSkin> skins = new ArrayList<BoardSkin>();
    public int defaultSkin;
    public int timeLimit;
    public boolean dismissPieceOnExit;
    public boolean customNotation;

    public GameFragment(Activity context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
        instance = this;
    }

    public String getText(int resId) {
        return context.getString(resId);
    }

    /**
     * The level chosen for the current game type, which is also the computer's strength.
     */
    public int getLevel() {
        return RuleChecker.getLevel(context);
    }

    public void setLevel(int level) {
        RuleChecker.saveLevel(context, level);
    }

    public int getMoveLimit() {
        return 0;
    }

    public int getMaxRounds() {
        return 0;
    }

    public boolean isMyColorWhite() {
        return prefs.getBoolean("MyCheckersAreWhites", true);
    }

    public boolean quickMoves() {
        return prefs.getBoolean("QuickMovesKey", false);
    }

    public boolean markLastMove() {
        return prefs.getBoolean("UseMarkLastMove", true);
    }

    public boolean isHintsEnabled() {
        return prefs.getBoolean("EnableHintKey", false);
    }

    public boolean showNumbers() {
        return prefs.getBoolean("BoardNumbersKey", false);
    }
}
