/*
 * Sends an install payload carrying the device id, records the JSON answer in the install profile,
 * then tells the listener.
 */
package app.attributionrequest;

import app.attributiondata.InstallAttribution;
import app.installattribution.InstallAttributionListener;
import app.installattribution.InstallAttributionResult;
import app.job.JobParams;
import app.json.JsonElement;
import app.json.JsonObject;
import app.network.NetworkResponse;
import app.payload.Payload;
import app.payload.PayloadType;
import app.profile.InstallProfile;
import app.profile.Profile;

/**
 * Asks the attribution server about this install. An answer is stored in the install profile and
 * reaches the listener; a failed request leaves the listener waiting.
 */
public final class AttributionRequest {

    final InstallAttributionListener listener;

    public AttributionRequest(InstallAttributionListener listener) {
        this.listener = listener;
    }

    public void execute(JobParams job) {
        Profile profile = job.profile;
        // Built from the launch time, the profile's start count and the current time, with the url
        // resolved from an empty string.
        Payload payload = Payload.create(PayloadType.Install, job.instanceState.launchTimeMillis,
                profile.main().getStartCount(), System.currentTimeMillis(), PayloadType.Install.resolveUrl(""));
        payload.data.put("device_id", profile.main().getDeviceId());
        // The timeout comes from the init response's networking settings, so the init profile must
        // already hold a response.
        NetworkResponse response = payload.send(job.instanceState.context, 1,
                profile.init().getResponse().networking.timeoutMillis());
        if (!response.success) {
            return;
        }
        // The answer's data is read as a JSON object, and firstInstall comes from its
        // first_install flag.
        JsonObject raw = ((JsonElement) response.data).asJsonObject();
        InstallAttribution attribution = new InstallAttribution(raw);
        InstallProfile install = profile.install();
        // Locking the install profile keeps the attribution field and its stored JSON updated
        // together.
        synchronized (install) {
            install.attribution = attribution;
            install.storage.setJson(raw, InstallProfile.ATTRIBUTION);
        }
        listener.onInstallAttribution(new InstallAttributionResult(attribution));
    }
}
