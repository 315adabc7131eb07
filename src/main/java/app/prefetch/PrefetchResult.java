package app.prefetch;

import app.json.JsonObject;

/** The deferred deeplink the init response already carries; available when not empty. */
public final class PrefetchResult {

    public final boolean available;
    public final Object data;

    public PrefetchResult(JsonObject data) {
        this.available = data.json.length() > 0;
        this.data = data;
    }
}
