package core.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.ui.games.GameFragment;

/**
 * Takes the previous skin and shows its picture on the button.
 */
public class SkinPrevListener implements View.OnClickListener {
	public final GameFragment settings;
	public final ImageButton image;

	public SkinPrevListener(GameFragment settings, ImageButton image) {
		this.settings = settings;
		this.image = image;
	}

	@Override
	public void onClick(View view) {
		image.setImageResource(SettingsDialog.stepSkin(settings, -1).skinImage);
	}
}
