/*
 * Holds back dependent jobs until the SDK has started or the click queue has settled. Once the SDK
 * has started it completes immediately. Before that it stays pending while any click is queued,
 * and once the queue is empty it delays until the init response's networking delay has passed
 * since the queue's last update.
 */
package app.deeplink;

import app.dependency.DependencyResult;
import app.dependencyinit.InitStatus;
import app.job.JobDependency;
import app.job.JobIds;
import app.job.JobParams;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.profile.Profile;
import app.state.SdkState;
import app.time.TimeUtil;

public final class SdkInitDelayAction extends JobDependency {

    public static final String logTag = JobIds.CLICKS_DELAY;
    public static final Logger logger;

    static {
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", logTag);
    }

    public SdkInitDelayAction(Logger logger, String tag) {
        super(logger, tag);
    }

    @Override
    public final DependencyResult checkDependency(JobParams job) {
        SdkState sdkState = (SdkState) job.sdkState;
        boolean started;
        // started is read under the state object's lock and then acted on outside it.
        synchronized (sdkState) {
            started = sdkState.started;
        }

        if (started) {
            return DependencyResult.complete();
        } else {
            // Wait while clicks are queued, then until the configured delay after the last update has passed.
            Profile profile = (Profile) job.profile;
            if (profile.clickQueue().count() > 0L) {
                return DependencyResult.pending();
            } else {
                long lastUpdateTime = profile.clickQueue().lastUpdateTimeMillis();
                // Example: a last update at 20000 ms and delaySeconds 2 give readyTime 22000; at
                // now 21500 the result is a delay of about 500 ms, and after 22000 it completes.
                long readyTime = TimeUtil.secondsToMillis(profile.init().getResponse().networking.delaySeconds) + lastUpdateTime;
                long now = System.currentTimeMillis();
                return now > readyTime ? DependencyResult.complete() : DependencyResult.delayed(readyTime - System.currentTimeMillis());
            }
        }
    }

    @Override
    public final InitStatus initialize(JobParams job) {
        return InitStatus.ready();
    }
}
