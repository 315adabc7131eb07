package app.profile;

import app.json.JsonObject;
import app.payload.PayloadType;

import java.util.Locale;

/** The init response; until one is set, getResponse() gives the defaults. */
public final class InitProfile {

    volatile InitResponse response;

    public boolean isReady() {
        return response != null;
    }

    public InitResponse getResponse() {
        InitResponse current = response;
        return current != null ? current : new InitResponse(new JsonObject());
    }

    /** Also points each PayloadType at its url from the response's "urls". */
    public void setResponse(JsonObject json) {
        JsonObject urls = json.getJsonObject("urls", true);
        for (PayloadType type : PayloadType.values()) {
            type.url = urls.getString(type.name().toLowerCase(Locale.US), "");
        }
        response = new InitResponse(json);
    }
}
