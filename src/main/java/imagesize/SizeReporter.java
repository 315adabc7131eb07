package imagesize;

import android.util.Log;

/**
 * Logs the sizes the image resizer reads and computes.
 */
public final class SizeReporter {
    public static void report(String name, float value) {
        Log.d("ImageResizer", name + ": " + value);
    }
}
