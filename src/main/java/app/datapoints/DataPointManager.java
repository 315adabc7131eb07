package app.datapoints;

import app.payload.PayloadType;
import app.text.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataPointManager {

    /** Lower-case domains whose links may be unwrapped. */
    public final Map<String, Boolean> unwrapDomains = new HashMap<>();
    public final Set<Integer> updated = ConcurrentHashMap.newKeySet();
    final InstallDataPoints install = new InstallDataPoints();

    /** A payload type is allowed when the init response gave it a url. */
    public boolean isPayloadAllowed(PayloadType type) {
        return !TextUtil.isNullOrBlank(type.url);
    }

    public void markUpdated(int dataPoint) {
        updated.add(dataPoint);
    }

    public InstallDataPoints getInstall() {
        return install;
    }
}
