package app.jobs;

import app.callbacks.TrackerCallback;
import app.context.AppContext;
import app.executors.ExecutorType;
import app.graph.ServiceGraph;
import app.graphfactory.ServiceGraphFactory;
import app.jobframework.Job;
import app.jobframework.JobContext;
import app.jobframework.JobTags;
import app.jobstate.JobRunState;
import app.reporting.ReportTask;
import app.results.JobOutcome;
import app.results.JobResult;
import app.servicecallbacks.ServiceCallbacks;
import app.trackerkeys.TrackerKeys;
import app.tracking.TrackerKey;
import java.util.Arrays;
import java.util.List;

public final class JobInitTracker extends Job {

    public static final String EVENT_NAME;
    public static final TrackerKey trackerInfo;
    public final TrackerCallback callback;
    public long lastRunMillis = 0;

    public JobInitTracker(TrackerCallback callback) {
        super(EVENT_NAME, Arrays.asList(new String[] { "JobInit", }), 1, ExecutorType.IO, trackerInfo);
        this.callback = callback;
    }

    @Override
    public final JobOutcome newRequest(JobContext context) {
        return JobOutcome.create();
    }

    @Override
    public final JobResult newResult(JobContext context, int i) {
        return JobResult.success();
    }

    @Override
    public final void onComplete(JobContext ctx, Object output, boolean success, boolean flag) {
        Void result = (Void)output;
        // A failed run returns before the timestamp update, so it neither posts a report nor makes
        // the job due.
        if (!success) {
            return;
        }
        JobRunState runState = (JobRunState)ctx.state;
        ServicesHolder svc = ((AppContext)ctx.host).getComponents().getServicesHolder();
        TrackerCallback callback = this.callback;
        if (callback != null) {
            // Assumes configRef already holds a TrackerConfig; any other value fails the cast
            // here.
            TrackerConfig config = (TrackerConfig) svc.configRef.value;
            ServiceCallbacks wrap = new ServiceCallbacks(config.listener);
            ReportTask reportTask = new ReportTask(17, this, wrap);
            runState.executor.post(reportTask);
        }
        // Recorded on every successful completion, whether or not a report was posted; isDue
        // compares against this value.
        this.lastRunMillis = System.currentTimeMillis();
    }

    @Override
    public final void onCancel(JobContext context) {
        ;
    }

    // Due once the last completion happened after the reference timestamp.
    @Override
    public final boolean isDue(JobContext context) {
        long now = ((AppContext)context.host).getComponents().getResetMillis();
        // Strictly greater, so a completion in the same millisecond as the reset does not count.
        // Since lastRunMillis starts at 0, the job is never due before its first success unless
        // the reset time is negative.
        return lastRunMillis > now;
    }

    static {
        List tags = JobTags.tags;
        EVENT_NAME = "JobInitCompleted";
        ServiceGraph g = ServiceGraphFactory.create();
        trackerInfo = TrackerKeys.of(g, g, "Tracker", "JobInitCompleted");
    }
}
