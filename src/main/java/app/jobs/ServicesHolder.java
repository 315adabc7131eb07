/*
 * Holds host services; each Ref keeps one volatile value shared across threads.
 */
package app.jobs;

public final class ServicesHolder {

    /** Holds the TrackerConfig. */
    public final Ref configRef = new Ref();

    public static final class Ref {
        public volatile Object value;
    }
}
