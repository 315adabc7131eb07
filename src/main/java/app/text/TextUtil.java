/*
 * Tells whether text is null, empty or only whitespace.
 */
package app.text;

public final class TextUtil {

    public static boolean isNullOrBlank(String text) {
        return text == null || text.isBlank();
    }
}
