/*
 * Drains the profile's click payload queue through the shared queue processor, passing it a
 * counter that grows as the processor reports progress. prepare registers this job as a listener
 * on the click queue, so a queue event of type 1 calls update and brings the job back to work. The
 * job counts as complete once the queue holds no payloads, and resetState sets the counter back to
 * 1.
 */
package app.deeplink;

import app.job.Job;
import app.job.JobParams;
import app.jobaction.JobResult;
import app.jobaction.JobTimeout;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.payload.PayloadQueue;
import app.payload.PayloadQueueListener;
import app.profile.Profile;
import app.queueprocessing.QueueProcessor;
import app.threading.TaskQueue;

import android.util.Pair;

import java.util.List;

public final class ClickPayloadQueueAction extends Job implements PayloadQueueListener {

    public static final String JOB_NAME = "JobPayloadQueueClicks";
    public static final Logger logger;
    /**
     * Set to 1 by resetState and raised by one each time processQueue reports true as the pair's
     * first element; doAction hands the value to the next processQueue call.
     */
    public int pendingCount;

    static {
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", "JobPayloadQueueClicks");
    }

    public ClickPayloadQueueAction(String name, List dependencies, int kind, TaskQueue executionMode, Logger logWriter) {
        super(name, dependencies, kind, executionMode, logWriter);
    }

    @Override
    public final JobResult doAction(JobParams job, int attemptCount) {
        int pending = this.pendingCount;
        PayloadQueue clickQueue = ((Profile) job.profile).clickQueue();
        // The pair's first element decides whether the counter advances; its second element is the
        // job result, returned unchanged.
        Pair result = QueueProcessor.processQueue(logger, pending, job, clickQueue);
        if ((Boolean) result.first) {
            this.pendingCount += 1;
        }

        return (JobResult) result.second;
    }

    @Override
    public final void onActionComplete(JobParams job, Object payload, boolean wasImmediate, boolean wasTimeout) {
    }

    @Override
    public final void resetState(JobParams job) {
        this.pendingCount = 1;
    }

    @Override
    public final void onQueueChanged(int eventType) {
        // Any other event type leaves the job alone, so only that one kind of queue change
        // reschedules work.
        if (eventType != 1) {
            return;
        }
        this.update();
    }

    /**
     * Registering as a listener here, before the action runs, is what lets onQueueChanged react to
     * later queue changes.
     */
    @Override
    public final JobTimeout prepare(JobParams job) {
        ((Profile) job.profile).clickQueue().addListener(this);
        return JobTimeout.none();
    }

    @Override
    public final boolean isActionComplete(JobParams job) {
        return ((Profile) job.profile).clickQueue().count() == 0;
    }
}
