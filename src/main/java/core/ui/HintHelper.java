package core.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.PopupDialog;
import app.ui.games.GameFragment;

/**
 * Shows a hint, a picture over its text, until the player has seen it: once means it is shown a
 * single time, always that it is shown even when seen before. A tap closes it.
 */
public class HintHelper {
	public static void show(Activity activity, GameFragment settings, String tag, int imageId, int messageId,
			boolean once, boolean always) {
		String key = "HintShown" + tag + messageId;
		if (!always && once && settings.prefs.getBoolean(key, false)) return;
		settings.prefs.edit().putBoolean(key, true).commit();

		final PopupDialog dialog = new PopupDialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(activity);
		image.setImageResource(imageId);
		layout.addView(image);
		TextView text = new TextView(activity);
		text.setText(messageId);
		layout.addView(text);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
}
