package app.dialog;

import android.view.View;
import android.view.Window;
import app.util.PrefsStore;

/**
 * Keeps the system bars hidden on the app's windows when the player chose immersive mode.
 */
public final class DialogWindowHelper {
	/**
	 * Set by the activities: their windows, and the dialogs shown over them, take the immersive
	 * flags. Dialogs then show without focus first, so the bars do not come back.
	 */
	public static boolean immersive;
	/**
	 * The player's immersive mode setting, as last read.
	 */
	public static boolean immersiveMode;

	public static void applyImmersive(Window window) {
		immersiveMode = PrefsStore.isImmersiveMode(window.getContext());
		if (immersiveMode) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
