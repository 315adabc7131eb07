package inapppurchase;

/**
 * A clock; variant 20 is the wall clock.
 */
public final class TimeSource {
    public final int variant;

    public TimeSource(int variant) {
        this.variant = variant;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
