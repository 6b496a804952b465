package app.util;

/**
 * Receives the text typed into a text input dialog.
 */
public interface TextInputCallback {
	void onText(String text);
}
