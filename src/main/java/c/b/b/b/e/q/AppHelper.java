package c.b.b.b.e.q;

import android.content.Context;

import common.game.rules.core.config.variant.RuleChecker;
import core.ads.mobile.manager.AdInterstitial;
import elmelio.ui.games.SavedBoardGame;

/**
 * The app's helper: level unlocks (a win at the highest open level opens the next one), whether a
 * store installed the app, the one ads loader, and a saved game read back from its stored string.
 */
public class AppHelper {
    /**
     * Whether a win at the given level unlocks the next level.
     */
    public static boolean winOpensNextLevel(Context context, int level) {
        return level >= RuleChecker.getUnlockedLevel(context) && level < RuleChecker.getLevelCount(context);
    }

    /**
     * Opens the next level.
     */
    public static void openNextLevel(Context context) {
        RuleChecker.saveUnlockedLevel(context, RuleChecker.getUnlockedLevel(context) + 1);
    }

    private static final AdInterstitial interstitial = new AdInterstitial();

    /**
     * Whether a store installed the app.
     */
    public static boolean installedFromStore(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null;
    }

    /**
     * The interstitial and banner loader (a stand-in: no ads service is here).
     */
    public static AdInterstitial interstitial() {
        return interstitial;
    }

    public static SavedBoardGame parseSavedGame(String stored) {
        return SavedBoardGame.parse(stored);
    }
}
