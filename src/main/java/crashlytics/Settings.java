package crashlytics;

import session.SessionData;

/**
 * Crash report settings; expiresAt is a wall-clock time in milliseconds. The on-demand upload
 * rate is per minute and the backoff step duration in seconds.
 */
public final class Settings implements settings.AppSettings {
    public final long expiresAt;
    public final SessionData sessionData;
    public final FeatureFlags featureFlags;
    public final double onDemandUploadRate;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDuration;

    public Settings(long expiresAt, SessionData sessionData, FeatureFlags featureFlags, double onDemandUploadRate, double onDemandBackoffBase, int onDemandBackoffStepDuration) {
        this.expiresAt = expiresAt;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
        this.onDemandUploadRate = onDemandUploadRate;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDuration = onDemandBackoffStepDuration;
    }
}
