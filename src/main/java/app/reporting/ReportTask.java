/*
 * A Runnable whose behaviour is chosen by its variant number; variant 17 hands the report to the
 * JobInitTracker's callback.
 */
package app.reporting;

import app.jobs.JobInitTracker;
import app.servicecallbacks.ServiceCallbacks;

/** Variant 17 hands the report to the JobInitTracker's callback. */
public final class ReportTask implements Runnable {

    final int variant;
    final Object source;
    final Object report;

    public ReportTask(int variant, Object source, Object report) {
        this.variant = variant;
        this.source = source;
        this.report = report;
    }

    @Override
    public void run() {
        // Any other variant does nothing when run.
        if (variant == 17) {
            ((JobInitTracker) source).callback.onInitCompleted((ServiceCallbacks) report);
        }
    }
}
