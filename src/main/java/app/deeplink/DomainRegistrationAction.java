/*
 * Registers a domain whose links may be unwrapped. After the startup job has run, doAction
 * lowercases the domain with the US locale and adds it to the data point manager's unwrap domain
 * map, which StandardDeeplinkAction looks up by host before following a link's redirect.
 */
package app.deeplink;

import app.datapoints.DataPointManager;
import app.job.Job;
import app.job.JobIds;
import app.job.JobParams;
import app.jobaction.JobResult;
import app.jobaction.JobTimeout;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.threading.TaskQueue;

import java.util.Arrays;
import java.util.Locale;

public final class DomainRegistrationAction extends Job {

    public static final String JOB_TAG = JobIds.DOMAIN_REGISTRATION;
    public static final Logger logger;
    /**
     * Stored as given; it is lowercased only when written to the map, to match the lowercased host
     * lookup.
     */
    public final String domain;

    static {
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", JOB_TAG);
    }

    public DomainRegistrationAction(String domain) {
        super(JOB_TAG,
                Arrays.asList(JobIds.STARTUP),
                2,
                TaskQueue.Worker,
                logger);

        this.domain = domain;
    }

    @Override
    public final JobResult doAction(JobParams job, int attemptCount) {
        final DataPointManager dataPointManager = (DataPointManager) job.dataPointManager;
        // The map is guarded by the manager's own monitor, the same lock the unwrap lookup in
        // StandardDeeplinkAction takes.
        synchronized (dataPointManager) {
            // Registering the same domain again just overwrites its TRUE entry, so duplicates are
            // harmless.
            dataPointManager.unwrapDomains.put(this.domain.toLowerCase(Locale.US), Boolean.TRUE);
        }

        // Finishes in a single pass with no payload, so there is nothing to retry or deliver.
        return JobResult.done();
    }

    @Override
    public final void onActionComplete(JobParams job, Object payload, boolean wasImmediate, boolean wasTimeout) {
    }

    @Override
    public final void resetState(JobParams job) {
    }

    @Override
    public final JobTimeout prepare(JobParams job) {
        return JobTimeout.none();
    }

    @Override
    public final boolean isActionComplete(JobParams job) {
        return false;
    }
}
