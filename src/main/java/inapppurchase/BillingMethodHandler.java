/*
 * Dispatches in-app purchase method calls by name to a single BillingClient kept in a field.
 * startConnection replaces any existing client with a fresh one from the factory. isReady,
 * launchBillingFlow and endConnection work on whatever client is current, and release closes that
 * client and clears the field. launchBillingFlow also needs the activity field, which is set from
 * outside and may be null.
 */
package inapppurchase;

import android.content.Context;

import channel.CallResult;
import channel.PluginCall;

import com.android.billingclient.api.BillingClient;

import host.HostActivity;

import messaging.BinaryMessenger;
import messaging.MethodCallHandler;
import messaging.MethodChannel;
import messaging.StandardMethodCodec;

/**
 * Answers the billing calls from Dart: startConnection, isReady, launchBillingFlow (argument: the
 * product id) and endConnection.
 */
public final class BillingMethodHandler implements MethodCallHandler {
    /**
     * The Dart side must call on this same channel name for its calls to arrive here.
     */
    static final String CHANNEL = "plugins.flutter.io/in_app_purchase";

    public HostActivity activity;
    private final Context context;
    private final BillingClientFactory clientFactory;
    private BillingClient billingClient;

    public BillingMethodHandler(Context context, MessengerHolder messengerHolder, BillingClientFactory clientFactory) {
        this.context = context;
        this.clientFactory = clientFactory;
    }

    public static void setUp(BinaryMessenger messenger, BillingMethodHandler handler) {
        // Registers the handler with the shared standard codec and no task queue.
        new MethodChannel(messenger, CHANNEL, StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    @Override
    public void onMethodCall(PluginCall call, CallResult result) {
        switch ((String) call.first) {
            case "startConnection":
                // Ends any earlier connection first, so only one client is live; a second
                // startConnection gives a fresh client.
                release();
                billingClient = clientFactory.createBillingClient(context);
                result.success(billingClient.startConnection());
                break;
            case "isReady":
                // Replies false rather than an error when no connection has been started.
                result.success(billingClient != null && billingClient.isReady());
                break;
            case "launchBillingFlow":
                // The activity is checked before the client, so when neither is present the reply
                // is ACTIVITY_UNAVAILABLE.
                if (activity == null) {
                    result.error(null, "ACTIVITY_UNAVAILABLE", "Billing needs an attached activity");
                } else if (billingClient == null) {
                    result.error(null, "UNAVAILABLE", "Billing is not connected");
                } else {
                    // call.second is cast to String; a non-String argument throws
                    // ClassCastException, which MethodChannel turns into an error reply.
                    result.success(billingClient.launchBillingFlow(activity, (String) call.second));
                }
                break;
            case "endConnection":
                // Succeeds even when nothing is connected, because release does nothing then.
                release();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
