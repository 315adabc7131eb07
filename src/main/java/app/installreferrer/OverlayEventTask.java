package app.installreferrer;

import java.util.Map;

import overlay.OverlayState;

/**
 * Variant 10: sends one overlay event with its parameters to the overlay's session, when it has one.
 */
public final class OverlayEventTask implements Runnable {
    private final OverlayState state;
    private final String event;
    private final Map<String, String> params;

    public OverlayEventTask(OverlayState state, String event, Map<String, String> params, int variant) {
        this.state = state;
        this.event = event;
        this.params = params;
    }

    @Override
    public void run() {
        if (state.session != null) {
            state.session.accept(event, params);
        }
    }
}
