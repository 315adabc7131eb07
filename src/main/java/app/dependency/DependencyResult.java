package app.dependency;

/** A dependency check: complete, pending until the next update, or delayed by delayMillis. */
public final class DependencyResult {

    public final boolean complete;
    public final long delayMillis;

    private DependencyResult(boolean complete, long delayMillis) {
        this.complete = complete;
        this.delayMillis = delayMillis;
    }

    public static DependencyResult complete() {
        return new DependencyResult(true, -1L);
    }

    public static DependencyResult pending() {
        return new DependencyResult(false, -1L);
    }

    public static DependencyResult delayed(long millis) {
        return new DependencyResult(false, Math.max(0L, millis));
    }
}
