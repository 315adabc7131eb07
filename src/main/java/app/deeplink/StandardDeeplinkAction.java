/*
 * Resolves the deeplink path the app was opened with through the smartlink service and delivers
 * the result on the primary thread. doAction exits early with the incoming path when the SDK or
 * deeplink payloads are disabled. Otherwise it unwraps redirecting links on registered domains,
 * stores an instant-app deeplink record when running as an instant app, and queries the deeplinks
 * endpoint with the final path and, if changed, the starting path. It then queues the returned
 * click url on the click queue and builds the Deeplink from the response body. isRunning is
 * checked after each network call, so a cancelled job returns done without a payload.
 */
package app.deeplink;

import app.convert.ObjectUtil;
import app.datapoints.DataPointManager;
import app.datapoints.InstallDataPoints;
import app.deeplinkcallback.DeeplinkCallback;
import app.deeplinkresult.Deeplink;
import app.dispatch.DispatchRunnable;
import app.installreferrer.InstantAppDeeplink;
import app.instance.InstanceState;
import app.job.Job;
import app.job.JobIds;
import app.job.JobParams;
import app.jobaction.JobResult;
import app.jobaction.JobTimeout;
import app.json.JsonElement;
import app.json.JsonObject;
import app.log.Logger;
import app.logfactory.LoggerFactory;
import app.logging.LogUtil;
import app.logprovider.LogProvider;
import app.network.NetworkResponse;
import app.networkrequest.NetworkRequest;
import app.payload.Payload;
import app.payload.PayloadType;
import app.profile.InstallProfile;
import app.profile.MainProfile;
import app.profile.Profile;
import app.storage.Storage;
import app.text.TextUtil;
import app.threading.TaskQueue;
import app.time.TimeUtil;
import app.validation.ResponseHandler;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.util.Arrays;
import java.util.Locale;

public final class StandardDeeplinkAction extends Job {

    public static final String JOB_TAG = JobIds.STANDARD_DEEPLINK;
    public static final Logger logger;
    /**
     * Passed as the attempt argument when the deeplinks payload is sent; the constructor and
     * resetState both set it to 1.
     */
    public int attemptCount;
    public final String path;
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

    public StandardDeeplinkAction(String path, long timeoutMillis, DeeplinkCallback callback) {
        // Depends only on the init job, whose response supplies the feature flags, timeouts and
        // networking settings, and runs on the IO queue because doAction makes its network calls
        // in line.
        super(JOB_TAG, Arrays.asList(JobIds.INIT), 2, TaskQueue.IO, logger);

        this.path = path;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
        this.attemptCount = 1;
    }

    /**
     * Turns a click url from the deeplinks response into a click payload stamped with launch time,
     * start count and the current time, then adds it to the profile's click queue, which
     * ClickPayloadQueueAction processes.
     */
    public static void queueClickUrl(JobParams job, String clickUrl) {
        logger.trace("Queuing the click url");
        // Drop the click if there is a consent restriction.
        if (((Profile) job.profile).isConsentRestricted()) {
            logger.trace("Consent restricted, skipping");
            return;
        }
        // An empty url, the default when the response has no click_url, is skipped rather than
        // queued.
        if (clickUrl.isEmpty()) {
            logger.trace("No click url, skipping");
            return;
        }
        Profile profile = (Profile) job.profile;
        String deviceId = profile.main().getDeviceId();
        MainProfile mainProfile = profile.main();
        String deviceIdOverride;
        synchronized (mainProfile) {
            deviceIdOverride = mainProfile.deviceIdOverride;
        }
        // Fills the {device_id} placeholder from the device id coalesced with the stored override,
        // then the {type} placeholder with a fixed id type string.
        String cleanUrl = clickUrl.replace("{device_id}", ObjectUtil.coalesce(deviceId, deviceIdOverride))
                .replace("{type}", "kochava_device_id");
        // Fall back to an empty Uri if the url is not valid.
        Uri parsedUri = ObjectUtil.parseUri(cleanUrl);
        // An unparsable url still produces a click payload, one that carries Uri.EMPTY.
        Uri clickUri = parsedUri != null ? parsedUri : Uri.EMPTY;
        Payload payload = Payload.create(PayloadType.Click, ((InstanceState) job.instanceState).launchTimeMillis,
                profile.main().getStartCount(), System.currentTimeMillis(), clickUri);
        profile.clickQueue().add(payload);
    }

    @Override
    public final JobResult doAction(JobParams job, int attemptCount) {
        JobResult result;
        // Unlike the deferred flow, the disabled cases build the Deeplink from the incoming path
        // rather than returning an empty one.
        if (((Profile) job.profile).init().getResponse().general.sdkDisabled) {
            logger.trace("SDK disabled, aborting");
            result = JobResult.doneWith(new Pair<>(Deeplink.build(null, this.path), "ignored because the sdk is disabled"));
        } else {
            if (((DataPointManager) job.dataPointManager).isPayloadAllowed(PayloadType.Deeplinks)) {
                // Example: with a redirecting to b and b to c, and the domains of a and b
                // registered, two hops succeed, the pass on c fails to unwrap and breaks, and the
                // request uses path c with original_path a.
                String currentPath = this.path;
                String originalPath = null;
                // Unwrap at most five nested links.
                for (int unwrapCount = 0; unwrapCount < 5; unwrapCount++) {
                    Pair unwrapResult;
                    if (TextUtil.isNullOrBlank(currentPath)) {
                        logger.trace("Unwrap invalid path");
                        unwrapResult = new Pair<>(Boolean.FALSE, currentPath);
                    } else {
                        Uri uri = Uri.parse(currentPath);
                        // A kva_unwrap query parameter overrides the registered domains either
                        // way; a null parse result means no override was given.
                        Boolean unwrapOverride = ObjectUtil.parseBoolean(uri.getQueryParameter("kva_unwrap"));
                        boolean unwrapEnabled;
                        if (unwrapOverride != null) {
                            logger.trace("Unwrap override ".concat(unwrapOverride.booleanValue() ? "enabled" : "disabled"));
                            unwrapEnabled = unwrapOverride;
                        } else {
                            String host = uri.getHost();
                            if (TextUtil.isNullOrBlank(host)) {
                                logger.trace("Unwrap unable to determine domain");
                                unwrapEnabled = false;
                            } else {
                                DataPointManager dataPointManager = (DataPointManager) job.dataPointManager;
                                synchronized (dataPointManager) {
                                    // The host is lowercased with the US locale to match how
                                    // DomainRegistrationAction stores domains.
                                    unwrapEnabled = dataPointManager.unwrapDomains.containsKey(host.toLowerCase(Locale.US));
                                }
                                logger.trace("Unwrap domain ".concat(unwrapEnabled ? "enabled" : "disabled"));
                            }
                        }
                        if (!unwrapEnabled) {
                            unwrapResult = new Pair<>(Boolean.FALSE, currentPath);
                        } else {
                            Context context = ((InstanceState) job.instanceState).context;
                            Uri requestUri = Uri.parse(currentPath);
                            NetworkRequest request = new NetworkRequest(context, requestUri, null);
                            synchronized (request) {
                                // Redirects are not followed, so the location header of the
                                // redirect response itself can be read as the next hop.
                                request.followRedirects = false;
                            }
                            ResponseHandler handler = new ResponseHandler(24);
                            NetworkResponse response;
                            synchronized (request) {
                                response = request.execute(1, handler);
                            }
                            logger.traceDetails(response.details);
                            if (!response.success) {
                                logger.trace("Unwrap network request failed");
                                logger.info("Deeplink " + currentPath + " unwrap did not succeed");
                                unwrapResult = new Pair<>(Boolean.FALSE, currentPath);
                            } else {
                                // A missing location header falls back to an empty string, which
                                // is treated as a failed unwrap.
                                String location = response.headers.getString("location", "");
                                if (TextUtil.isNullOrBlank(location)) {
                                    logger.trace("Unwrap unable to resolve path location from response");
                                    logger.info("Deeplink " + currentPath + " unwrap did not succeed");
                                    unwrapResult = new Pair<>(Boolean.FALSE, currentPath);
                                } else {
                                    unwrapResult = new Pair<>(Boolean.TRUE, location);
                                }
                            }
                        }
                    }
                    // Ensure that the job wasn't cancelled while in the process of unwrapping the deeplink.
                    if (!this.isRunning()) {
                        return JobResult.done();
                    }
                    // A failed or disabled unwrap ends the loop and keeps the last good path.
                    if (!(Boolean) unwrapResult.first) {
                        break;
                    }
                    logger.info("Deeplink " + currentPath + " unwrapped successfully to " + unwrapResult.second);
                    // Once any hop succeeds, originalPath is the job's starting path rather than
                    // the previous hop; it stays null when nothing was unwrapped.
                    originalPath = this.path;
                    currentPath = (String) unwrapResult.second;
                }

                // Only instant-app launches store the record, and its presence is what lets
                // InstallInstantAppAction complete early.
                if (((InstanceState) job.instanceState).isInstantAppSupported() && ((InstanceState) job.instanceState).instantApp) {
                    MainProfile mainProfile = ((Profile) job.profile).main();
                    String appGuidOverride;
                    synchronized (mainProfile) {
                        appGuidOverride = mainProfile.appGuidOverride;
                    }
                    InstanceState instanceState = (InstanceState) job.instanceState;
                    // A stored GUID override wins over the instance's instant-app GUID, and a null
                    // result becomes an empty string.
                    String guid = ObjectUtil.toStringOrNull(ObjectUtil.coalesce(appGuidOverride,
                            instanceState.isInstantAppSupported() && instanceState.instantApp
                                    ? instanceState.instantAppGuid : instanceState.appGuid));
                    String appGuid = guid != null ? guid : "";
                    // Creation time is truncated to whole seconds; for example, 1234567 ms becomes
                    // 1234.
                    long creationTimeSeconds = this.creationTimeMillis / 1000L;
                    InstantAppDeeplink instantAppDeeplink = new InstantAppDeeplink(creationTimeSeconds, appGuid, currentPath, originalPath);
                    InstallProfile installProfile = ((Profile) job.profile).install();
                    // The in-memory field and its JSON copy in storage are written under the same
                    // install-profile lock.
                    synchronized (installProfile) {
                        installProfile.instantAppDeeplink = instantAppDeeplink;
                        ((Storage) installProfile.storage).setJson(instantAppDeeplink.toJson(), "install.instant_app_deeplink");
                    }
                    // The same record is also set on the install data points, under their own
                    // lock.
                    InstallDataPoints installDataPoints = ((DataPointManager) job.dataPointManager).getInstall();
                    synchronized (installDataPoints) {
                        installDataPoints.instantAppDeeplink = instantAppDeeplink;
                    }
                    this.update();
                    logger.trace("Persisted instant app deeplink");
                }

                logger.trace("Has path, querying deeplinks API");
                PayloadType payloadType = PayloadType.Deeplinks;
                Uri baseUri;
                // The base Uri is resolved while holding the payload type's monitor and is then
                // extended with query parameters.
                synchronized (payloadType) {
                    baseUri = payloadType.resolveUrl("");
                }
                Uri.Builder builder = baseUri.buildUpon();
                builder.appendQueryParameter("path", currentPath);
                // original_path is sent only when at least one unwrap hop succeeded.
                if (originalPath != null) {
                    builder.appendQueryParameter("original_path", originalPath);
                }
                Uri requestUri = builder.build();
                // The request goes out as a deeplinks payload, using the init response's network
                // timeout and this job's attemptCount.
                NetworkResponse response = Payload.create(payloadType, ((InstanceState) job.instanceState).launchTimeMillis,
                                ((Profile) job.profile).main().getStartCount(), System.currentTimeMillis(), requestUri)
                        .send(((InstanceState) job.instanceState).context, this.attemptCount,
                                ((Profile) job.profile).init().getResponse().networking.timeoutMillis());
                if (!this.isRunning()) {
                    return JobResult.done();
                }
                // A failed request is final: no retry is made, and the result falls back to a
                // Deeplink built from the unwrapped path.
                if (!response.success) {
                    logger.trace("Process deeplink network request failed or timed out, not retrying");
                    return JobResult.doneWith(new Pair<>(Deeplink.build(null, currentPath), "unavailable because the network request failed"));
                }
                JsonObject body = ((JsonElement) response.data).asJsonObject();
                // Missing objects or click_url fields default to empty strings, which
                // queueClickUrl then skips.
                String instantAppClickUrl = body.getJsonObject("instant_app_app_link", true).getString("click_url", "");
                String clickUrl = body.getJsonObject("app_link", true).getString("click_url", "");
                // An instant app prefers its own click url and falls back to the regular app
                // link's click url when that one is blank.
                if (((InstanceState) job.instanceState).isInstantAppSupported() && ((InstanceState) job.instanceState).instantApp
                        && !TextUtil.isNullOrBlank(instantAppClickUrl)) {
                    queueClickUrl(job, instantAppClickUrl);
                } else {
                    queueClickUrl(job, clickUrl);
                }
                // The response's deeplink object is built with the unwrapped path as its fallback
                // destination.
                Deeplink deeplink = Deeplink.build(body.getJsonObject("deeplink", true), currentPath);
                return JobResult.doneWith(new Pair<>(deeplink, "from the smartlink service"));
            }
            logger.trace("Payload disabled, aborting");
            result = JobResult.doneWith(new Pair<>(Deeplink.build(null, this.path), "ignored because the feature is disabled"));
        }
        return result;
    }

    @Override
    public final void onActionComplete(JobParams job, Object payload, boolean wasImmediate, boolean wasTimeout) {
        Pair result = (Pair) payload;
        Deeplink deeplink;
        if (result != null) {
            deeplink = (Deeplink) result.first;
        } else {
            // A null payload falls back to a Deeplink built from the incoming path, so the
            // listener always receives a value.
            deeplink = Deeplink.build(null, this.path);
        }

        String message;
        if (result != null) {
            message = (String) result.second;
        } else {
            message = "";
        }

        // Adjust the message
        if (wasTimeout) {
            // A timeout replaces whatever reason came with the payload, while the deeplink itself
            // is kept.
            logger.trace("Deeplink process timed out, aborting");
            message = "unavailable because the process request timed out";
        }

        double durationSeconds = TimeUtil.secondsSince(this.startTimeMillis);
        double elapsedSeconds = TimeUtil.secondsSince(((InstanceState) job.instanceState).launchTimeMillis);
        // The result counts as the original when its destination equals the incoming path or is
        // empty; any other destination, including an unwrapped one, is logged as enhanced.
        boolean original = this.path.equals(deeplink.destination) || deeplink.destination.isEmpty();
        LogUtil.debug(logger,
                "Completed processing a standard deeplink at " + elapsedSeconds + " seconds with a duration of " + durationSeconds + " seconds");
        LogUtil.debug(logger, "Deeplink result was " + (original ? "the original" : "an enhanced") + " destination");
        LogUtil.debug(logger, "Deeplink result was " + message);
        logger.trace("Process deeplink completed, notifying listener");
        final InstanceState instanceState = (InstanceState) job.instanceState;
        // Listener notification is posted through the instance's task manager to run on the
        // primary thread.
        final DispatchRunnable notifyListener = new DispatchRunnable(11, this, deeplink);
        instanceState.taskManager.runOnPrimaryThread(notifyListener);
    }

    @Override
    public final void resetState(JobParams job) {
        this.attemptCount = 1;
    }

    @Override
    public final JobTimeout prepare(JobParams job) {
        Profile profile = (Profile) job.profile;
        long minimumTimeout = TimeUtil.secondsToMillis(profile.init().getResponse().deeplinks.minTimeoutSeconds);
        long maximumTimeout = TimeUtil.secondsToMillis(profile.init().getResponse().deeplinks.maxTimeoutSeconds);
        // Example: min 1 s, max 10 s and a request of 15000 ms give max(1000, 15000) = 15000, then
        // min(10000, 15000) = 10000 ms; a negative result becomes 0.
        long requestedTimeout = Math.max(minimumTimeout, this.timeoutMillis);
        long timeout = Math.min(maximumTimeout, requestedTimeout);
        LogUtil.debug(logger, "Processing a standard deeplink with a timeout of " + timeout / (double) 1000 + " seconds");
        return new JobTimeout(Math.max(0L, timeout));
    }

    @Override
    public final boolean isActionComplete(JobParams job) {
        return false;
    }
}
