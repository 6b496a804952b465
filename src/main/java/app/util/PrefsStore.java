package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's flags in the shared preferences file "Preferences".
 */
public final class PrefsStore {
	private static final String FILE = "Preferences";

	/**
	 * What the board's horizontal flip starts as before the player sets it.
	 */
	public static boolean flipBoardDefault = false;

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean(get(context), key, value);
	}

	public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * The orientation the player chose; portrait until the screen is first rotated.
	 */
	public static boolean isPortraitMode(Context context) {
		return get(context).getBoolean("KEY_IS_SCREEN_PORTRAIT", true);
	}

	public static boolean isImmersiveMode(Context context) {
		return get(context).getBoolean("ImmersiveModeKey", false);
	}

	public static boolean isFlipHorizontal(Context context) {
		return get(context).getBoolean("FlipBoardHorizontally", flipBoardDefault);
	}
}
