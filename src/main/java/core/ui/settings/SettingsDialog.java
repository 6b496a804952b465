package core.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import app.board.skin.DefaultSkinCatalog;
import app.dialog.skins.BoardSkin;
import app.ui.games.GameFragment;
import elmelio.checkers.pool.R;

/**
 * The settings: boxes and sliders that OkListener saves. The skin changes as it is picked, so it
 * goes back to the one the dialog began with when the dialog is cancelled.
 */
public class SettingsDialog extends Dialog {
	public int startSkin;

	public SettingsDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_dialog);
	}

	/**
	 * Remembers the skin the player starts from, once every control is set up.
	 */
	public static void rememberStartSkin(GameFragment settings, final SettingsDialog dialog) {
		final DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(settings.context);
		dialog.startSkin = catalog.pages.indexOf(catalog.getCurrentSkin());
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				catalog.setCurrentSkin(dialog.startSkin);
			}
		});
	}

	/**
	 * Steps the current skin by one, round the catalog, and returns it.
	 */
	public static BoardSkin stepSkin(GameFragment settings, int step) {
		DefaultSkinCatalog catalog = DefaultSkinCatalog.getInstance(settings.context);
		int size = catalog.pages.size();
		catalog.setCurrentSkin((catalog.pages.indexOf(catalog.getCurrentSkin()) + step + size) % size);
		return catalog.getCurrentSkin();
	}
}
