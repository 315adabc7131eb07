package util;

import java.util.concurrent.Future;

/**
 * A handle on something held elsewhere: a scheduled task, which cancel() stops, or a remote
 * delegate.
 */
public final class Handle {
    public final Object target;

    public Handle(Object target) {
        this.target = target;
    }

    /**
     * Stops the task if it has not run yet; a handle on anything else has nothing to cancel.
     */
    public void cancel() {
        if (target instanceof Future) {
            ((Future<?>) target).cancel(false);
        }
    }
}
