package app.util;

/**
 * Receives the result of a dialog, a delayed task or any other step that finishes later. The
 * argument is whatever the caller reports: the dialog, a view, or null.
 */
public interface DialogCallback {
	void onResult(Object param);
}
