package app.util;

public final class MessageFormatter {
	/**
	 * Starts a message with the given text; append the rest and call toString.
	 */
	public static StringBuilder builder(String text) {
		return new StringBuilder(text);
	}
}
