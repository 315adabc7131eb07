package app.convert;

import app.text.TextUtil;

import android.net.Uri;

public final class ObjectUtil {

    public static <T> T coalesce(T first, T second) {
        return first != null ? first : second;
    }

    /** Null when the text is blank or has no scheme. */
    public static Uri parseUri(String text) {
        if (TextUtil.isNullOrBlank(text)) {
            return null;
        }
        Uri uri = Uri.parse(text);
        return TextUtil.isNullOrBlank(uri.getScheme()) ? null : uri;
    }

    /** "true" or "false" in any case, else null. */
    public static Boolean parseBoolean(String text) {
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        return "false".equalsIgnoreCase(text) ? Boolean.FALSE : null;
    }

    public static String toStringOrNull(Object value) {
        return value != null ? value.toString() : null;
    }
}
