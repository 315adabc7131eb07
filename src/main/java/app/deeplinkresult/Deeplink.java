package app.deeplinkresult;

import app.json.JsonObject;

/** A resolved deeplink: its destination and the raw object it came from. */
public final class Deeplink {

    public final String destination;
    public final JsonObject raw;

    /** The empty deeplink. */
    public Deeplink() {
        this(new JsonObject(), "");
    }

    Deeplink(JsonObject raw, String destination) {
        this.raw = raw;
        this.destination = destination;
    }

    /** The object's "destination", else the path. */
    public static Deeplink build(JsonObject json, String path) {
        JsonObject raw = json != null ? json : new JsonObject();
        return new Deeplink(raw, raw.getString("destination", path));
    }
}
