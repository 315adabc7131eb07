/*
 * Tracks when the job finishes and optionally reports it; the job does no work of its own, since
 * prepare asks for no timeout and doAction finishes at once. On a successful completion,
 * onActionComplete may post a report task to the run state's executor and records the time in
 * lastRunMillis. isActionComplete then compares that time with the host's reset time.
 */
package app.jobs;

import app.callbacks.TrackerCallback;
import app.context.AppContext;
import app.threading.TaskQueue;
import app.logprovider.LogProvider;
import app.logging.LogUtil;
import app.job.Job;
import app.job.JobParams;
import app.job.JobIds;
import app.jobstate.JobRunState;
import app.reporting.ReportTask;
import app.jobaction.JobTimeout;
import app.jobaction.JobResult;
import app.servicecallbacks.ServiceCallbacks;
import app.logfactory.LoggerFactory;
import app.log.Logger;
import java.util.Arrays;

public final class JobInitTracker extends Job {

    public static final String EVENT_NAME;
    public static final Logger logger;
    public final TrackerCallback callback;
    /**
     * Starts at 0, so before any successful completion isActionComplete is false whenever the
     * reset time is zero or later.
     */
    public long lastRunMillis = 0;

    public JobInitTracker(TrackerCallback callback) {
        super(EVENT_NAME, Arrays.asList(JobIds.INIT), 1, TaskQueue.IO, logger);
        this.callback = callback;
    }

    @Override
    public final JobTimeout prepare(JobParams context) {
        return JobTimeout.none();
    }

    @Override
    public final JobResult doAction(JobParams context, int attemptCount) {
        return JobResult.done();
    }

    @Override
    public final void onActionComplete(JobParams ctx, Object output, boolean success, boolean flag) {
        // A failed completion leaves lastRunMillis unchanged, so the job keeps reporting itself as
        // not complete.
        if (!success) {
            return;
        }
        JobRunState runState = (JobRunState)ctx.state;
        ServicesHolder svc = ((AppContext)ctx.host).getComponents().getServicesHolder();
        // With a null callback the report is skipped, but the completion time is still recorded
        // below.
        if (this.callback != null) {
            TrackerConfig config = (TrackerConfig) svc.configRef.value;
            ServiceCallbacks wrap = new ServiceCallbacks(config.listener);
            ReportTask reportTask = new ReportTask(17, this, wrap);
            runState.executor.post(reportTask);
        }
        this.lastRunMillis = System.currentTimeMillis();
    }

    @Override
    public final void resetState(JobParams context) {
    }

    // Due once the last completion happened after the reference timestamp.
    @Override
    public final boolean isActionComplete(JobParams context) {
        long now = ((AppContext)context.host).getComponents().getResetMillis();
        return lastRunMillis > now;
    }

    static {
        // The static block assigns both static fields, and the constructor's super call needs
        // them.
        EVENT_NAME = "JobInitCompleted";
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", "JobInitCompleted");
    }
}
