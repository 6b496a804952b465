package lib.text.builder.util;

/**
 * String joining helpers of the 10x10 engine.
 */
public class StringUtil {

    /** Appends first and second to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** A builder holding text. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /** text followed by suffix. */
    public static String concat(String text, String suffix) {
        return text + suffix;
    }

    /** A builder holding text followed by suffix. */
    public static StringBuilder builderWith(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
