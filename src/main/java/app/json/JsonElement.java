package app.json;

import org.json.JSONObject;

/**
 * A parsed JSON value of any kind.
 */
public final class JsonElement {

    private final Object value;

    private JsonElement(Object value) {
        this.value = value;
    }

    public static JsonElement of(Object parsedJsonValue) {
        return new JsonElement(parsedJsonValue);
    }

    /** An empty object when the value is not one. */
    public JsonObject asJsonObject() {
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        return value instanceof JSONObject ? new JsonObject((JSONObject) value) : new JsonObject();
    }
}
