package app.network;

import app.json.JsonObject;

/**
 * The outcome of a network request. headers holds lower-case names with their first value; data is
 * the body's JsonElement.
 */
public final class NetworkResponse {

    public final boolean success;
    public final String details;
    public final JsonObject headers;
    public final Object data;

    public NetworkResponse(boolean success, String details, JsonObject headers, Object data) {
        this.success = success;
        this.details = details;
        this.headers = headers;
        this.data = data;
    }
}
