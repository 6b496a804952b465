package c.b.b.b.e.q;

import core.ads.mobile.manager.AdInterstitial;

/**
 * The app's own helper under an obfuscated name. Here only its member that reaches the ads
 * service: c(), the one interstitial and banner loader (a stand-in). Its other members belong to
 * the app.
 */
public class a_2 {

    private static final AdInterstitial interstitial = new AdInterstitial();

    public static AdInterstitial c() {
        return interstitial;
    }
}
