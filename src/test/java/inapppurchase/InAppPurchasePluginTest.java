/*
 * Runs the billing plugin through its engine and activity lifecycle, sending method calls on its
 * channel through a MessageDispatcher wrapped as the messenger. Attaching to an activity tags its
 * intent and lets billing start. A detach for configuration changes keeps the connection but
 * blocks launches, and a full detach ends the connection. The billing client answers every launch
 * as unpaid.
 */
package inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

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
    private final MessageDispatcher dart = new MessageDispatcher();
    /**
     * This is the same dispatcher the test sends from, so the plugin's handler registers where
     * send delivers.
     */
    private final BinaryMessenger messenger = new ImageDelegate(dart);

    @Test
    public void lifecycleAndBillingCalls() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        PluginBinding engine = new PluginBinding(activity.getApplicationContext(), messenger);
        CameraPlugin activityBinding = new CameraPlugin(activity, null);
        InAppPurchasePlugin plugin = new InAppPurchasePlugin();

        plugin.onAttachedToEngine(engine);
        assertEquals(false, call("isReady", null));
        plugin.onAttachedToActivity(activityBinding);
        // Attaching to the activity stamps this package name on its intent.
        assertEquals("io.flutter.plugins.inapppurchase", activity.getIntent().getStringExtra("PROXY_PACKAGE"));
        assertEquals(0, call("startConnection", null));
        assertEquals("UNPAID", call("launchBillingFlow", "gold"));

        plugin.onDetachedFromActivityForConfigChanges();
        assertEquals(true, call("isReady", null));
        // While detached for configuration changes the connection stays ready, but a launch fails
        // with this tag.
        assertEquals("ACTIVITY_UNAVAILABLE", assertThrows(PluginException.class, () -> call("launchBillingFlow", "gold")).tag);
        plugin.onReattachedToActivityForConfigChanges(activityBinding);
        plugin.onDetachedFromActivity();
        // A full detach from the activity ends the connection.
        assertEquals(false, call("isReady", null));
        assertNull(send("acknowledgePurchase", null));

        plugin.onDetachedFromEngine(engine);
        // After detaching from the engine the reply is null.
        assertNull(send("isReady", null));
    }

    private ByteBuffer send(String method, Object arguments) {
        // The slot starts null, so a null result means either a null reply or no reply before
        // sendFromDart returned.
        ByteBuffer[] reply = new ByteBuffer[1];
        dart.sendFromDart(BillingMethodHandler.CHANNEL,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new PluginCall(method, arguments)), r -> reply[0] = r);
        return reply[0];
    }

    private Object call(String method, Object arguments) {
        // Error replies make decodeEnvelope throw PluginException, which the launch check catches.
        return StandardMethodCodec.INSTANCE.decodeEnvelope(send(method, arguments));
    }
}
