// Stand-in for Firebase Analytics: records each event (origin, name, params) in the order logged.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsConnectorImpl implements AnalyticsConnector {
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }
}
