/*
 * Wraps the JSON object of an instant app deeplink.
 */
package app.installreferrer;

import app.json.JsonObject;

/** The deeplink an instant app launch resolved, kept for the installed app. */
public final class InstantAppDeeplink {

    final JsonObject json;

    public InstantAppDeeplink(JsonObject json) {
        this.json = json;
    }

    /**
     * Fills creation_time, app_guid, path and original_path into a new object.
     */
    public InstantAppDeeplink(long creationTimeSeconds, String appGuid, String path, String originalPath) {
        this(new JsonObject());
        json.put("creation_time", creationTimeSeconds);
        json.put("app_guid", appGuid);
        json.put("path", path);
        json.put("original_path", originalPath);
    }

    /**
     * Returns the held object itself, so changes to it show in this deeplink.
     */
    public JsonObject toJson() {
        return json;
    }
}
