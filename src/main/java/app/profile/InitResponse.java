/*
 * Reads the init response JSON into four sections of typed settings. Each absent section or key
 * falls back to a fixed default. The sections are filled once, in the constructor, so an
 * InitResponse built from an empty object holds the defaults that InitProfile hands out before a
 * response arrives.
 */
package app.profile;

import app.json.JsonObject;
import app.prefetch.PrefetchResult;
import app.time.TimeUtil;

/** The init response's sections, with defaults for absent keys. */
public final class InitResponse {

    public final General general = new General();
    public final Deeplinks deeplinks = new Deeplinks();
    public final Networking networking = new Networking();
    public final InstantApp instantApp = new InstantApp();

    public InitResponse(JsonObject json) {
        // emptyIfMissing true means a missing section becomes an empty object, so every key below
        // takes its default instead of failing on null.
        JsonObject deeplinksJson = json.getJsonObject("deeplinks", true);
        JsonObject networkingJson = json.getJsonObject("networking", true);
        // sdk_disabled defaults to false, so {} leaves the SDK enabled.
        general.sdkDisabled = json.getJsonObject("general", true).getBoolean("sdk_disabled", false);
        deeplinks.enabled = deeplinksJson.getBoolean("allow_deferred", true);
        // An absent prefetch object gives an empty one, which makes the PrefetchResult
        // unavailable.
        deeplinks.prefetch = new PrefetchResult(deeplinksJson.getJsonObject("prefetch", true));
        // Timeouts default to a 3 to 30 second window when the server gives none.
        deeplinks.minTimeoutSeconds = deeplinksJson.getDouble("timeout_minimum", 3);
        deeplinks.maxTimeoutSeconds = deeplinksJson.getDouble("timeout_maximum", 30);
        // Defaults to a 3 second delay and a 30 second request timeout.
        networking.delaySeconds = networkingJson.getDouble("delay", 3);
        networking.timeoutSeconds = networkingJson.getDouble("timeout", 30);
        instantApp.installWaitSeconds = json.getJsonObject("instant_app", true).getDouble("install_wait", 10);
    }

    public static final class General {
        public boolean sdkDisabled;
    }

    public static final class Deeplinks {
        public boolean enabled;
        public PrefetchResult prefetch;
        public double minTimeoutSeconds;
        public double maxTimeoutSeconds;
    }

    public static final class Networking {
        public double delaySeconds;
        public double timeoutSeconds;

        /**
         * For example, a timeout of 30 seconds gives 30000 ms and 2.5 seconds gives 2500 ms.
         */
        public long timeoutMillis() {
            return TimeUtil.secondsToMillis(timeoutSeconds);
        }
    }

    public static final class InstantApp {
        public double installWaitSeconds;
    }
}
