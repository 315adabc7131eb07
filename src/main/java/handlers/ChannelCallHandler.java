package handlers;

import channel.CallResult;
import channel.PluginCall;
import messaging.MethodCallHandler;

/**
 * Answers the method calls of one channel for its owner; variant 21 is the deferred component
 * channel, and this program has no component manager to install or load them.
 */
public final class ChannelCallHandler implements MethodCallHandler {
    public ChannelCallHandler(Object owner, int variant) {
    }

    @Override
    public void onMethodCall(PluginCall call, CallResult result) {
        result.error(null, "error", "No deferred component manager in this program: cannot run " + call.first);
    }
}
