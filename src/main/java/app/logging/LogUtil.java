/*
 * Supplies android.util.Log.println as a LogProvider, so lines go to logcat, and gives a static
 * shorthand for Logger.debug.
 */
package app.logging;

import app.log.Logger;
import app.logprovider.LogProvider;

import android.util.Log;

public final class LogUtil {

    public static LogProvider getLogProvider() {
        return Log::println;
    }

    public static void debug(Logger logger, String message) {
        logger.debug(message);
    }
}
