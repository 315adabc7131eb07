/*
 * Maps a stack trace to a trimmed array of stack trace elements.
 */
package crashlytics;

public interface StackTraceTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace);
}
