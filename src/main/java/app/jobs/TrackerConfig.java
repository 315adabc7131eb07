package app.jobs;

/** The app's configuration of the tracker: the listener that init-completed reports carry. */
public final class TrackerConfig {

    public final Object listener;

    public TrackerConfig(Object listener) {
        this.listener = listener;
    }
}
