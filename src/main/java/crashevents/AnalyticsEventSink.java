package crashevents;

import android.os.Bundle;

/**
 * Receives the app-exception events that crash reporting logs to analytics.
 */
public interface AnalyticsEventSink {
    void logEvent(Bundle params);
}
