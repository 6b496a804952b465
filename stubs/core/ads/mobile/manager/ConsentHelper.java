package core.ads.mobile.manager;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

/**
 * Stand-in for the ads manager's consent helper around the consent SDK. It holds the consent
 * information; there is no SDK form to show for the privacy options.
 */
public class ConsentHelper {

    public static final ConsentHelper instance = new ConsentHelper();

    public ConsentInformation consentInformation = new ConsentInformation();

    public void showPrivacyOptions(Activity activity) {
        // The privacy-options form belongs to the consent SDK, which is not here.
    }
}
