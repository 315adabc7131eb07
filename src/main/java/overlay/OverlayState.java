package overlay;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The state of an ad overlay: its token, the session its events go to, and whether it is active.
 */
public final class OverlayState {
    public String token;
    public BiConsumer<String, Map<String, String>> session;
    public boolean active;
}
