package app.util;

import android.content.Context;

/**
 * Looks up strings for code that has no context at hand. The last one built is current.
 */
public class Localizer {
	public static Localizer current;

	public final Context context;

	public Localizer(Context context) {
		this.context = context.getApplicationContext();
		current = this;
	}

	public String getString(int id) {
		return context.getString(id);
	}
}
