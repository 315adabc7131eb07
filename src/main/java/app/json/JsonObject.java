/*
 * Wraps an org.json JSONObject so callers pass a fallback instead of catching exceptions. parse
 * turns text that is not a JSON object into an empty object. The getters return the fallback when
 * a key is absent or holds the wrong kind of value. getJsonObject and put wrap and unwrap the
 * underlying JSONObject, so nested objects stay plain org.json values.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object over org.json whose getters take a fallback instead of throwing.
 */
public final class JsonObject {

    /**
     * Public so other code can read the raw object directly; PrefetchResult checks json.length()
     * to tell an empty object from a filled one.
     */
    public final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(JSONObject json) {
        this.json = json;
    }

    /** Text that is not a JSON object gives an empty object. */
    public static JsonObject parse(String text) {
        try {
            return new JsonObject(new JSONObject(text));
        } catch (JSONException e) {
            return new JsonObject();
        }
    }

    public JsonObject getJsonObject(String key, boolean emptyIfMissing) {
        JSONObject value = json.optJSONObject(key);
        // A missing key or a non-object value gives an empty object when emptyIfMissing is true
        // and null otherwise; with true, callers can keep reading and get fallbacks.
        return value != null ? new JsonObject(value) : emptyIfMissing ? new JsonObject() : null;
    }

    public String getString(String key, String fallback) {
        return json.optString(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public long getLong(String key, long fallback) {
        return json.optLong(key, fallback);
    }

    public double getDouble(String key, double fallback) {
        return json.optDouble(key, fallback);
    }

    public void put(String key, Object value) {
        try {
            // A JsonObject is unwrapped to its JSONObject, so it nests as a JSON object rather
            // than being stored as a foreign Java object.
            json.put(key, value instanceof JsonObject ? ((JsonObject) value).json : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
