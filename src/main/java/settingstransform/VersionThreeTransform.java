/*
 * Builds Settings from version 3 JSON. It starts from the factory's default Settings and overrides
 * only the values the JSON contains, reading nested sections through part so that a missing
 * section behaves like an empty one.
 */
package settingstransform;

import crashlytics.FeatureFlags;
import crashlytics.Settings;
import inapppurchase.PluginFactory;
import session.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads version 3 settings JSON; each absent key keeps its default:
 * {"cache_duration": seconds, "session": {"max_custom_exception_events"},
 * "features": {"collect_reports", "collect_anrs"}, "on_demand_upload_rate_per_minute",
 * "on_demand_backoff_base", "on_demand_backoff_step_duration_seconds"}.
 */
public final class VersionThreeTransform implements settings.SettingsTransform {
    @Override
    public Settings buildFromJson(PluginFactory pluginFactory, JSONObject json) throws JSONException {
        Settings defaults = PluginFactory.defaultSettings(pluginFactory);
        JSONObject session = part(json, "session");
        JSONObject features = part(json, "features");
        // cache_duration is in seconds from now, so 3600 gives the current time plus 3,600,000 ms;
        // a value that is not a number makes getLong throw JSONException.
        long expiresAt = json.has("cache_duration") ? System.currentTimeMillis() + json.getLong("cache_duration") * 1000 : defaults.expiresAt;
        return new Settings(expiresAt,
                new SessionData(session.optInt("max_custom_exception_events", defaults.sessionData.maxCustomEvents)),
                new FeatureFlags(features.optBoolean("collect_reports", defaults.featureFlags.collectReports),
                        features.optBoolean("collect_anrs", defaults.featureFlags.collectAnrs), false),
                json.optDouble("on_demand_upload_rate_per_minute", defaults.onDemandUploadRate),
                json.optDouble("on_demand_backoff_base", defaults.onDemandBackoffBase),
                json.optInt("on_demand_backoff_step_duration_seconds", defaults.onDemandBackoffStepDuration));
    }

    private static JSONObject part(JSONObject json, String key) {
        // A missing key, or a value that is not an object, yields an empty object, so the opt
        // lookups fall back to the defaults.
        JSONObject part = json.optJSONObject(key);
        return part != null ? part : new JSONObject();
    }
}
