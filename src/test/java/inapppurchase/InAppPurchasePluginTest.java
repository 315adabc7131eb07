package inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.camera.CameraPlugin;

import binding.PluginBinding;

import channel.PluginCall;

import dart.MessageDispatcher;

import host.HostActivity;

import imagepicker.ImageDelegate;

import java.nio.ByteBuffer;

import messaging.BinaryMessenger;
import messaging.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasePluginTest {
    @Test
    public void lifecycleAndBillingCalls() {
        BinaryMessenger messenger = new ImageDelegate(new MessageDispatcher());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        PluginBinding engine = new PluginBinding(activity.getApplicationContext(), messenger);
        CameraPlugin activityBinding = new CameraPlugin(activity, null);
        InAppPurchasePlugin plugin = new InAppPurchasePlugin();

        plugin.onAttachedToEngine(engine);
        assertEquals(false, call(messenger, "isReady", null));
        plugin.onAttachedToActivity(activityBinding);
        assertEquals("io.flutter.plugins.inapppurchase", activity.getIntent().getStringExtra("PROXY_PACKAGE"));
        assertSame(activity, plugin.billing.activity);
        assertEquals(0, call(messenger, "startConnection", null));
        assertEquals("UNPAID", call(messenger, "launchBillingFlow", "gold"));

        plugin.onDetachedFromActivityForConfigChanges();
        assertNull(plugin.billing.activity);
        assertEquals(true, call(messenger, "isReady", null));
        try {
            call(messenger, "launchBillingFlow", "gold");
            throw new AssertionError("launched without an activity");
        } catch (PluginException e) {
            assertEquals("ACTIVITY_UNAVAILABLE", e.tag);
        }
        plugin.onReattachedToActivityForConfigChanges(activityBinding);
        plugin.onDetachedFromActivity();
        assertEquals(false, call(messenger, "isReady", null));
        assertNull(send(messenger, "acknowledgePurchase", null));

        plugin.onDetachedFromEngine(engine);
        assertNull(send(messenger, "isReady", null));
    }

    private static ByteBuffer send(BinaryMessenger messenger, String method, Object arguments) {
        ByteBuffer[] reply = new ByteBuffer[1];
        messenger.send(BillingMethodHandler.CHANNEL,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new PluginCall(method, arguments)), r -> reply[0] = r);
        return reply[0];
    }

    private static Object call(BinaryMessenger messenger, String method, Object arguments) {
        return StandardMethodCodec.INSTANCE.decodeEnvelope(send(messenger, method, arguments));
    }
}
