package app.dialog;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a short notice over the view's screen; posted to the view so it runs on the UI thread.
 * TalkBack reads it out.
 */
public class TextRunnable implements Runnable {
	public final View view;
	public final CharSequence text;

	public TextRunnable(View view, CharSequence text) {
		this.view = view;
		this.text = text;
	}

	public TextRunnable(View view, int textId) {
		this(view, view.getContext().getString(textId));
	}

	@Override
	public void run() {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
