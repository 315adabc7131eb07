package messaging;

import channel.CallResult;
import channel.PluginCall;

public interface MethodCallHandler {
    /**
     * call.first is the method name and call.second its arguments.
     */
    void onMethodCall(PluginCall call, CallResult result);
}
