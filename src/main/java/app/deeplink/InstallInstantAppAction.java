/*
 * Holds back dependent jobs until instant-app install data can be used. On a normal launch, or
 * where instant apps are unsupported, the dependency completes at once. Otherwise it stays pending
 * until init is ready. It then completes immediately if an instant-app deeplink is already stored,
 * or delays until the configured install wait has passed since launch. After a successful result
 * for an instant app, it marks data point group 8 as updated.
 */
package app.deeplink;

import app.datapoints.DataPointManager;
import app.dependency.DependencyResult;
import app.dependencyinit.InitStatus;
import app.installreferrer.InstantAppDeeplink;
import app.instance.InstanceState;
import app.job.JobDependency;
import app.job.JobIds;
import app.job.JobParams;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.profile.InstallProfile;
import app.profile.Profile;
import app.time.TimeUtil;

public final class InstallInstantAppAction extends JobDependency {

    public static final String logTag = JobIds.INSTANT_APP_INSTALL;
    public static final Logger logger;

    static {
        LogProvider logProvider = LogUtil.getLogProvider();
        logger = LoggerFactory.createLogger(logProvider, logProvider, "Tracker", logTag);
    }

    public InstallInstantAppAction(Logger logger, String tag) {
        super(logger, tag);
    }

    @Override
    public final DependencyResult checkDependency(JobParams job) {
        InstanceState instanceState = (InstanceState) job.instanceState;
        // Both conditions must hold; a supported platform that did not launch as an instant app
        // completes right away.
        if (!(instanceState.isInstantAppSupported() && instanceState.instantApp)) {
            return DependencyResult.complete();
        } else {
            boolean ready = false;
            Profile profile = (Profile) job.profile;
            if (profile.init().isReady()) {
                ready = true;
            }

            if (!ready) {
                return DependencyResult.pending();
            } else {
                InstallProfile installProfile = profile.install();

                InstantAppDeeplink instantAppDeeplink;
                synchronized (installProfile) {
                    instantAppDeeplink = installProfile.instantAppDeeplink;
                }

                // The instant app deeplink is already persisted, nothing left to wait for.
                if (instantAppDeeplink != null) {
                    // StandardDeeplinkAction stores this record when it runs as an instant app, so
                    // its presence ends the wait early.
                    return DependencyResult.complete();
                } else {
                    // Example: launch at 10000 ms with installWaitSeconds 5 gives readyTime 15000;
                    // at now 12000 the result is a delay of about 3000 ms, and any check after
                    // 15000 completes.
                    long readyTime =
                            TimeUtil.secondsToMillis(profile.init().getResponse().instantApp.installWaitSeconds)
                                    + ((InstanceState) job.instanceState).launchTimeMillis;
                    long now = System.currentTimeMillis();
                    return now > readyTime ? DependencyResult.complete() : DependencyResult.delayed(readyTime - System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public final void onDependencyResult(JobParams job, boolean success) {
        // Only a successful outcome on an instant-app launch triggers the update.
        if (success) {
            InstanceState instanceState = (InstanceState) job.instanceState;
            if (instanceState.isInstantAppSupported() && instanceState.instantApp) {
                final DataPointManager dataPointManager = (DataPointManager) job.dataPointManager;
                dataPointManager.markUpdated(8);
            }
        }
    }

    @Override
    public final InitStatus initialize(JobParams job) {
        // No setup is needed before the dependency is checked.
        return InitStatus.ready();
    }
}
