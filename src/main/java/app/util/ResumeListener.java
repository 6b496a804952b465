package app.util;

/**
 * Told when a paused clock resumes. Doing nothing is the default.
 */
public interface ResumeListener {
	default void onResume() {
	}
}
