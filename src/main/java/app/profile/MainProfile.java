package app.profile;

import app.json.JsonObject;
import app.storage.Storage;

import java.util.UUID;

/** The device id and the start count, counted once per start and kept across restarts. */
public final class MainProfile {

    final String deviceId;
    final long startCount;
    /** Set by the app to replace the device id or the app guid. */
    public String deviceIdOverride;
    public String appGuidOverride;

    MainProfile(Storage storage) {
        JsonObject main = storage.getJson("main");
        main = main != null ? main : new JsonObject();
        deviceId = main.getString("device_id", UUID.randomUUID().toString());
        startCount = main.getLong("start_count", 0L) + 1;
        main.put("device_id", deviceId);
        main.put("start_count", startCount);
        storage.setJson(main, "main");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getStartCount() {
        return startCount;
    }

    public boolean isFirstStart() {
        return startCount == 1;
    }
}
