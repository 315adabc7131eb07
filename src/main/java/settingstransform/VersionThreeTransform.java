package settingstransform;

import crashlytics.FeatureFlags;
import crashlytics.Settings;
import inapppurchase.PluginFactory;
import session.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads version 3 settings JSON; each absent key keeps its default:
 * {"cache_duration": seconds, "session": {"max_custom_events"},
 * "features": {"collect_reports", "collect_anrs"},
 * "on_demand": {"upload_rate_per_minute", "backoff_base", "backoff_step_duration_seconds"}}.
 */
public final class VersionThreeTransform implements settings.SettingsTransform {
    @Override
    public Settings buildFromJson(PluginFactory pluginFactory, JSONObject json) throws JSONException {
        Settings d = PluginFactory.defaultSettings(pluginFactory);
        JSONObject session = part(json, "session");
        JSONObject features = part(json, "features");
        JSONObject onDemand = part(json, "on_demand");
        long expiresAt = json.has("cache_duration") ? System.currentTimeMillis() + json.getLong("cache_duration") * 1000 : d.expiresAt;
        return new Settings(expiresAt,
                new SessionData(session.optInt("max_custom_events", d.sessionData.maxCustomEvents)),
                new FeatureFlags(features.optBoolean("collect_reports", d.featureFlags.collectReports),
                        features.optBoolean("collect_anrs", d.featureFlags.collectAnrs), false),
                onDemand.optDouble("upload_rate_per_minute", d.onDemandUploadRate),
                onDemand.optDouble("backoff_base", d.onDemandBackoffBase),
                onDemand.optInt("backoff_step_duration_seconds", d.onDemandBackoffStepDuration));
    }

    private static JSONObject part(JSONObject json, String key) {
        JSONObject part = json.optJSONObject(key);
        return part != null ? part : new JSONObject();
    }
}
