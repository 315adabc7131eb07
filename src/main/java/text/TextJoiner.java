/*
 * Concatenates two strings; a null argument appears in the result as "null".
 */
package text;

public final class TextJoiner {
    public static String join(String first, String second) {
        return first + second;
    }
}
