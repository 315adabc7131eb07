/*
 * Interface for logging one analytics event given as an Android Bundle.
 */
package analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(Bundle bundle);
}
