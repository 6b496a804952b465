package app.util;

public final class IntParser {
	/**
	 * Parses a decimal int, or returns defaultValue when the text is null or not a number.
	 */
	public static int parse(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
