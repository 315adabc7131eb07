package app.servicecallbacks;

/** The init-completed report: the configured listener. */
public final class ServiceCallbacks {

    public final Object listener;

    public ServiceCallbacks(Object listener) {
        this.listener = listener;
    }
}
