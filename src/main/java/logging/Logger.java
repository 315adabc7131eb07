/*
 * Writes a message to the Android log at DEBUG when level is 1, and at WARN for any other level.
 */
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(int level, String tag, String msg) {
        Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, msg);
    }
}
