/*
 * Converts between seconds and milliseconds.
 */
package app.time;

public final class TimeUtil {

    public static long secondsToMillis(double seconds) {
        // Rounds to the nearest millisecond: 2.5 gives 2500, and 0.0004 gives 0.
        return Math.round(seconds * 1000);
    }

    public static double secondsSince(long startMillis) {
        // Gives a fraction of a second, e.g. 1500 ms elapsed gives 1.5.
        return (System.currentTimeMillis() - startMillis) / 1000.0;
    }
}
