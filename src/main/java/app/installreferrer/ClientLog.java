/*
 * Writes install referrer messages as warnings under one tag; isLoggable asks android.util.Log
 * whether that tag is enabled at a level, and Output writes with or without a cause.
 */
package app.installreferrer;

import android.util.Log;

/**
 * Logs the install referrer client's messages to android.util.Log.
 */
public final class ClientLog {
    static final String TAG = "InstallReferrer";

    // Set by ReferrerClient.ensureInitialized.
    public Output output;

    public boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static final class Output {
        public void log(String message) {
            Log.w(TAG, message);
        }

        public void logWithCause(String message, Throwable cause) {
            Log.w(TAG, message, cause);
        }
    }
}
