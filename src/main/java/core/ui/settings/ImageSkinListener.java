package core.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.ui.games.GameFragment;

/**
 * Takes the next skin and shows its picture on the button.
 */
public class ImageSkinListener implements View.OnClickListener {
	public final GameFragment settings;
	public final ImageButton image;

	public ImageSkinListener(GameFragment settings, ImageButton image) {
		this.settings = settings;
		this.image = image;
	}

	@Override
	public void onClick(View view) {
		image.setImageResource(SettingsDialog.stepSkin(settings, 1).skinImage);
	}
}
