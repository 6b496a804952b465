package lib.text.builder.util;

/**
 * String joining helpers of the 10x10 engine.
 */
public class StringUtil {

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** A builder holding text. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** A builder holding a followed by b. */
    public static StringBuilder builderWith(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
