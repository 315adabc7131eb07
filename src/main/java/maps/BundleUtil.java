package maps;

import android.os.Bundle;

public final class BundleUtil {
    private BundleUtil() {
    }

    /**
     * Puts every entry of from into to, replacing entries with the same key.
     */
    public static void copy(Bundle from, Bundle to) {
        to.putAll(from);
    }
}
