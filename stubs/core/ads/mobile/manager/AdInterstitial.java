package core.ads.mobile.manager;

import android.app.Activity;
import android.view.View;

import app.util.DialogCallback;

/**
 * Stand-in for the ads manager's interstitial and banner loader. No ad is fetched, so nothing is
 * ever loaded: the house promotion (promoCallback) takes the banner's place, and what waits for
 * an ad runs at once.
 */
public class AdInterstitial {

    public Activity activity;
    public String adUnitOne;
    public String adUnitTwo;
    public boolean interstitialLoaded;
    public boolean shown;
    public DialogCallback promoCallback;
    public DialogCallback hidePromoCallback;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void show(Activity activity, String adUnitOne, String adUnitTwo) {
        this.activity = activity;
        this.adUnitOne = adUnitOne;
        this.adUnitTwo = adUnitTwo;
        shown = true;
    }

    public boolean isReady() {
        return interstitialLoaded;
    }

    public void loadBanner(View anchor, String adUnitId, DialogCallback onLoaded, DialogCallback onFailed) {
        if (onFailed != null)
            onFailed.onResult(anchor);
        if (promoCallback != null)
            promoCallback.onResult(anchor);
    }

    public void runAfterAd(DialogCallback callback) {
        callback.onResult(null);
    }
}
