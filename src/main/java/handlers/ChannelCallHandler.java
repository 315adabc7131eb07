package handlers;

import channel.CallResult;
import channel.PluginCall;
import messaging.MethodCallHandler;

/**
 * Answers the method calls of one channel for its owner; variant picks the channel.
 */
public final class ChannelCallHandler implements MethodCallHandler {
    public final Object owner;
    public final int variant;

    public ChannelCallHandler(Object owner, int variant) {
        this.owner = owner;
        this.variant = variant;
    }

    @Override
    public void onMethodCall(PluginCall call, CallResult result) {
        switch (variant) {
            case 21:
                // Deferred components: this program has no component manager to install or load them.
                result.error(null, "error", "No deferred component manager in this program: cannot run " + call.first);
                return;
            default:
                result.notImplemented();
        }
    }
}
