/*
 * Acts as the Flutter engine for two plug-ins under Robolectric and sends every call through dart,
 * printing each reply. Camera calls go as Pigeon messages on per-method channels; billing calls go
 * as method calls on one channel. A host activity with a shadow camera "0" is built first. The
 * in-app purchase plug-in is then attached to the engine and to the activity, and a camera plug-in
 * is built on the same messenger. The camera calls create, initialize, then start and stop a
 * recording; the billing calls connect, check readiness, launch a flow and disconnect.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import app.camera.CameraPlugin;
import app.camera.ShadowCaptureSession;
import binding.PluginBinding;
import channel.PluginCall;
import dart.MessageDispatcher;
import host.HostActivity;
import imagepicker.ImageDelegate;
import inapppurchase.InAppPurchasePlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import messaging.BinaryMessenger;
import messaging.StandardMethodCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import permissions.PermissionHelper;
import plugin.ApiCodec;
import plugin.CameraSettings;
import plugin.ImageFormatOption;
import registry.ListenerRegistry;

/**
 * Plays the Flutter engine for the camera and in-app purchase plug-ins; prints each reply. Inputs:
 * -Dcamera=0 (the device has "0"), -Dformat=YUV420|JPEG|NV21, -Dstream=false, -Dproduct=premium.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCaptureSession.class)
public class FlutterHostExample {
    private final MessageDispatcher dart = new MessageDispatcher();
    private final BinaryMessenger messenger = new ImageDelegate(dart);

    @Test
    public void run() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        // Registers camera "0" with default characteristics; a -Dcamera naming any other id has no
        // device behind it.
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        InAppPurchasePlugin purchases = new InAppPurchasePlugin();
        purchases.onAttachedToEngine(new PluginBinding(activity.getApplicationContext(), messenger));
        // The host activity has no AndroidX lifecycle to hand on.
        purchases.onAttachedToActivity(new CameraPlugin(activity, null));
        new CameraPlugin(activity, messenger, new PermissionHelper(), new ListenerRegistry(), new FlutterRenderer());

        CameraSettings settings = new CameraSettings(CameraSettings.ResolutionPreset.HIGH, 30L, null, null, true);
        // Element 0 of the create reply is the texture id; on an error reply it would be the error
        // code instead.
        Object textureId = camera("create", System.getProperty("camera", "0"), settings).get(0);
        // valueOf throws IllegalArgumentException for any -Dformat that is not an
        // ImageFormatOption name.
        camera("initialize", textureId, ImageFormatOption.valueOf(System.getProperty("format", "YUV420")));
        // Boolean.getBoolean is true only when the "stream" property equals "true" in any case;
        // unset gives false.
        camera("startVideoRecording", Boolean.getBoolean("stream"));
        camera("stopVideoRecording");

        billing("startConnection", null);
        billing("isReady", null);
        billing("launchBillingFlow", System.getProperty("product", "premium"));
        billing("endConnection", null);
    }

    /** Replies are [result], or [code, message, details] for an error. */
    private List<?> camera(String method, Object... args) {
        // A one-element array lets the reply lambda set the value; it stays null when no reply
        // arrives.
        List<?>[] reply = new List<?>[1];
        dart.sendFromDart("dev.flutter.pigeon.camera_android.CameraApi." + method, ApiCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = (List<?>) ApiCodec.INSTANCE.decodeMessage(r));
        // Drains the work posted to the main looper before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(method + " -> " + reply[0]);
        return reply[0];
    }

    private void billing(String method, Object argument) {
        ByteBuffer[] reply = new ByteBuffer[1];
        dart.sendFromDart("plugins.flutter.io/in_app_purchase", StandardMethodCodec.INSTANCE.encodeMethodCall(new PluginCall(method, argument)), r -> reply[0] = r);
        System.out.println(method + " -> " + StandardMethodCodec.INSTANCE.decodeEnvelope(reply[0]));
    }
}
