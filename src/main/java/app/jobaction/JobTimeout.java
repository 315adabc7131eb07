package app.jobaction;

/** How long a job may run; 0 is no limit. */
public final class JobTimeout {

    public final long millis;

    public JobTimeout(long millis) {
        this.millis = millis;
    }

    public static JobTimeout none() {
        return new JobTimeout(0L);
    }
}
