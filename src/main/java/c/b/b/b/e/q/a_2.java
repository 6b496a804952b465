package c.b.b.b.e.q;

import android.content.Context;

import core.ads.mobile.manager.AdInterstitial;
import elmelio.ui.games.SavedBoardGame;

/**
 * The app's helper: whether it came from a store, the one ads loader, and a saved game read back
 * from its stored string.
 */
public class a_2 {

    private static final AdInterstitial interstitial = new AdInterstitial();

    /**
     * Whether a store installed the app.
     */
    public static boolean c(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null;
    }

    /**
     * The interstitial and banner loader (a stand-in: no ads service is here).
     */
    public static AdInterstitial c() {
        return interstitial;
    }

    public static Object a(String stored) {
        return SavedBoardGame.parse(stored);
    }
}
