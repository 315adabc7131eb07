package inapppurchase;

/**
 * The clock a scheduler config is built with; variant 20 is the wall clock.
 */
public final class TimeSource {
    public TimeSource(int variant) {
    }
}
