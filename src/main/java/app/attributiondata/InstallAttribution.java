package app.attributiondata;

import app.json.JsonObject;

/** The attribution server's answer for this install; raw is null until it is retrieved. */
public final class InstallAttribution {

    public final Object raw;
    public final boolean firstInstall;

    public InstallAttribution(JsonObject raw) {
        this.raw = raw;
        this.firstInstall = raw != null && raw.getBoolean("first_install", false);
    }

    public boolean isRetrieved() {
        return raw != null;
    }
}
