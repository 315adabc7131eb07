// Stand-in for the Firebase Analytics connector (the analytics service is not rebuilt).
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
