package app.context;

import app.jobs.ServicesHolder;
import app.jobs.TrackerConfig;

/** The host's components: the services and the time the tracker was (re)started. */
public final class AppContext {

    final ServicesHolder services = new ServicesHolder();
    final long resetMillis = System.currentTimeMillis();

    public AppContext(TrackerConfig config) {
        services.configRef.value = config;
    }

    public AppContext getComponents() {
        return this;
    }

    public ServicesHolder getServicesHolder() {
        return services;
    }

    public long getResetMillis() {
        return resetMillis;
    }
}
