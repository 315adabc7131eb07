/*
 * Resolves a deferred deeplink on first launch and delivers it on the primary thread. doAction
 * walks a chain of early exits in order (SDK disabled, deeplink payloads not allowed, not the
 * first start, deferred feature off), and each one finishes with an empty Deeplink and a reason
 * string. If none applies, it prefers a prefetched deeplink from the init response, then the
 * deferred_deeplink object from install attribution. When attribution has not been retrieved yet,
 * it submits an AttributionRequest with itself as listener and waits; onInstallAttribution resumes
 * the job only while it is still running. onActionComplete logs the timing and the reason, then
 * posts the deeplink to the primary thread.
 */
package app.deeplink;

import app.attributiondata.InstallAttribution;
import app.attributionrequest.AttributionRequest;
import app.datapoints.DataPointManager;
import app.deeplinkcallback.DeeplinkCallback;
import app.deeplinkresult.Deeplink;
import app.dispatch.DispatchRunnable;
import app.installattribution.InstallAttributionListener;
import app.installattribution.InstallAttributionResult;
import app.instance.InstanceState;
import app.job.Job;
import app.job.JobIds;
import app.job.JobParams;
import app.jobaction.JobResult;
import app.jobaction.JobState;
import app.jobaction.JobTimeout;
import app.json.JsonObject;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.payload.PayloadType;
import app.prefetch.PrefetchResult;
import app.profile.InstallProfile;
import app.profile.Profile;
import app.requests.RequestQueue;
import app.threading.TaskQueue;
import app.time.TimeUtil;

import android.util.Pair;

import java.util.Arrays;

public final class DeferredDeeplinkAction extends Job implements InstallAttributionListener {

    public static final String JOB_TAG = JobIds.DEFERRED_DEEPLINK;
    public static final Logger logger;
    /**
     * The caller's requested timeout; prepare clamps it between the deeplink minimum and maximum
     * timeouts from the init response.
     */
    public final long timeoutMillis;
    public final DeeplinkCallback callback;

    static {
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", JOB_TAG);
    }

    /**
     * Depends on the install and init jobs, so doAction can read the init response and the install
     * profile, and runs on the IO task queue.
     */
    public DeferredDeeplinkAction(long timeoutMillis, DeeplinkCallback callback) {
        super(JOB_TAG,
                Arrays.asList(JobIds.INSTALL, JobIds.INIT),
                2,
                TaskQueue.IO,
                logger);

        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public final JobResult doAction(JobParams job, int attemptCount) {
        // The checks run in order of precedence, and the first one that applies fixes the reason
        // string logged in onActionComplete.
        boolean sdkDisabled = ((Profile) job.profile).init().getResponse().general.sdkDisabled;
        JobResult result;
        if (sdkDisabled) {
            logger.trace("SDK disabled, aborting");
            result = JobResult.doneWith(new Pair<>(new Deeplink(), "ignored because the sdk is disabled"));
        } else if (!((DataPointManager) job.dataPointManager).isPayloadAllowed(PayloadType.Deeplinks)) {
            logger.trace("Payload disabled, aborting");
            result = JobResult.doneWith(new Pair<>(new Deeplink(), "ignored because the feature is disabled"));
        } else {
            Profile profile = (Profile) job.profile;
            if (!profile.main().isFirstStart()) {
                logger.trace("Not the first launch, aborting");
                result = JobResult.doneWith(new Pair<>(new Deeplink(), "ignored because it's not the first launch"));
            } else if (!profile.init().getResponse().deeplinks.enabled) {
                logger.trace("Deferred disabled, aborting");
                result = JobResult.doneWith(new Pair<>(new Deeplink(), "ignored because the deferred feature is disabled"));
            } else {
                PrefetchResult prefetch = profile.init().getResponse().deeplinks.prefetch;
                // A null prefetch and a prefetch marked unavailable both fall through to install
                // attribution.
                if (prefetch != null && prefetch.available) {
                    logger.trace("First launch, using init deeplink");
                    result = JobResult.doneWith(new Pair<>(Deeplink.build((JsonObject) prefetch.data, ""), "from the prefetch service"));
                } else {
                    InstallProfile installProfile = profile.install();
                    InstallAttribution attribution;
                    // The attribution reference is taken while holding the install profile's
                    // monitor and is then used outside it.
                    synchronized (installProfile) {
                        attribution = installProfile.attribution;
                    }

                    if (!attribution.isRetrieved()) {
                        // The job resumes once the attribution response arrives.
                        logger.trace("First launch, requesting install attribution");
                        // Passing this job as the listener routes the attribution response to
                        // onInstallAttribution.
                        AttributionRequest request = new AttributionRequest(this);
                        ((RequestQueue) this.getController().requestQueue).submit(request);
                        // This result does not finish the job; it carries no value and leaves the
                        // job waiting until onInstallAttribution sets a new result.
                        result = new JobResult(null, 5, -1L);
                    } else if (!attribution.firstInstall) {
                        logger.trace("First launch, reinstall, not using install attribution");
                        result = JobResult.doneWith(new Pair<>(new Deeplink(), "ignored because it's not the first install"));
                    } else {
                        logger.trace("First launch, using install attribution");
                        // The deferred_deeplink object is built into a Deeplink with an empty
                        // string as the fallback destination, the same as the prefetch path.
                        JsonObject deferredDeeplink = ((JsonObject) attribution.raw).getJsonObject("deferred_deeplink", true);
                        result = JobResult.doneWith(new Pair<>(Deeplink.build(deferredDeeplink, ""), "from the attribution service"));
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final void onActionComplete(JobParams job, Object payload, boolean wasImmediate, boolean wasTimeout) {
        // A null payload produces an empty Deeplink and an empty message instead of failing on the
        // casts below.
        Pair result = (Pair) payload;
        Deeplink deeplink;
        if (result != null) {
            deeplink = (Deeplink) result.first;
        } else {
            deeplink = new Deeplink();
        }

        String message;
        if (result != null) {
            message = (String) result.second;
        } else {
            message = "";
        }

        // Adjust the message
        if (wasTimeout) {
            logger.trace("Deeplink process timed out, aborting");
            // A timeout replaces whatever reason came with the payload, while the deeplink itself
            // is kept.
            message = "unavailable because the process request timed out";
        }

        double durationSeconds = TimeUtil.secondsSince(this.startTimeMillis);
        double elapsedSeconds = TimeUtil.secondsSince(((InstanceState) job.instanceState).launchTimeMillis);
        // An empty destination counts as the original, because this flow has no incoming path to
        // compare against.
        boolean original = "".equals(deeplink.destination);
        LogUtil.debug(logger,
                "Completed processing a deferred deeplink at " + elapsedSeconds + " seconds with a duration of " + durationSeconds + " seconds");
        LogUtil.debug(logger, "Deeplink result was " + (original ? "the original" : "an enhanced") + " destination");
        LogUtil.debug(logger, "Deeplink result was " + message);
        logger.trace("Process deeplink completed, notifying listener");
        final InstanceState instanceState = (InstanceState) job.instanceState;
        // Listener notification is posted through the instance's task manager to run on the
        // primary thread.
        final DispatchRunnable notifyListener = new DispatchRunnable(10, this, deeplink);
        instanceState.taskManager.runOnPrimaryThread(notifyListener);
    }

    @Override
    public final void resetState(JobParams job) {
    }

    @Override
    public final void onInstallAttribution(InstallAttributionResult result) {
        // A response that arrives after the job has stopped running is ignored, so a late
        // attribution cannot change a finished job.
        if (!this.isRunning()) {
            logger.trace("Already completed, ignoring install attribution response");
        } else {
            logger.trace("Retrieved install attribution, resuming");
            // Resumes the waiting job so it can go on with the attribution that has now been
            // retrieved.
            this.setResult(new JobResult(null, 6, -1L), JobState.RunningAsync);
        }
    }

    @Override
    public final JobTimeout prepare(JobParams job) {
        Profile profile = (Profile) job.profile;
        long minimumTimeout = TimeUtil.secondsToMillis(profile.init().getResponse().deeplinks.minTimeoutSeconds);
        long maximumTimeout = TimeUtil.secondsToMillis(profile.init().getResponse().deeplinks.maxTimeoutSeconds);
        // Clamps the requested timeout into the configured range. Example: min 3 s, max 30 s and a
        // request of 1000 ms give max(3000, 1000) = 3000, then min(30000, 3000) = 3000 ms. If min
        // exceeds max, max wins, and any negative result becomes 0.
        long requestedTimeout = Math.max(minimumTimeout, this.timeoutMillis);
        long timeout = Math.min(maximumTimeout, requestedTimeout);
        LogUtil.debug(logger, "Processing a deferred deeplink with a timeout of " + timeout / (double) 1000 + " seconds");
        return new JobTimeout(Math.max(0L, timeout));
    }

    @Override
    public final boolean isActionComplete(JobParams job) {
        // Returning false means the job is never treated as already complete before it runs.
        return false;
    }
}
