/*
 * Loads install state from Storage when it is constructed: the install attribution and any instant
 * app deeplink. The fields stay public and mutable, so other code can replace them after loading.
 */
package app.profile;

import app.attributiondata.InstallAttribution;
import app.installreferrer.InstantAppDeeplink;
import app.json.JsonObject;
import app.storage.Storage;

/** Install state kept across restarts: the install attribution and the instant app deeplink. */
public final class InstallProfile {

    /**
     * The storage key under which the install attribution is kept.
     */
    public static final String ATTRIBUTION = "install.attribution";
    public final Storage storage;
    public InstallAttribution attribution;
    public InstantAppDeeplink instantAppDeeplink;

    InstallProfile(Storage storage) {
        this.storage = storage;
        // getJson gives null when nothing is stored, and that null is passed to InstallAttribution
        // as it is.
        attribution = new InstallAttribution(storage.getJson(ATTRIBUTION));
        JsonObject deeplink = storage.getJson("install.instant_app_deeplink");
        // With no stored deeplink the field stays null rather than holding an empty one.
        instantAppDeeplink = deeplink != null ? new InstantAppDeeplink(deeplink) : null;
    }
}
