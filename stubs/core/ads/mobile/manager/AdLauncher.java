package core.ads.mobile.manager;

/**
 * Stand-in for the ads manager's launcher: the VIP (no ads) purchase and the release of the ads.
 * There is no store, so openVip buys nothing and the user stays unpaid: vip is set only by a
 * test's own call.
 */
public class AdLauncher {

    private static AdLauncher instance;

    /** Whether the VIP purchase was made. */
    public boolean vip;

    public static synchronized AdLauncher getInstance() {
        if (instance == null)
            instance = new AdLauncher();
        return instance;
    }

    public void openVip() {
        // The purchase flow belongs to the store, which is not here: nothing is bought.
    }

    public void release() {
        // No ad was loaded, so there is nothing to free.
    }
}
