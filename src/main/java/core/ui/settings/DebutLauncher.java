package core.ui.settings;

import android.app.Activity;

import app.ui.games.GameFragment;
import app.util.DialogCallback;

/**
 * Opens the openings once the interstitial that comes before them is done.
 */
public class DebutLauncher {
	public static void show(Activity activity, GameFragment settings, DialogCallback open) {
		c.b.b.b.e.q.AppHelper.interstitial().runAfterAd(open);
	}
}
