/*
 * Drives CameraPlugin through CameraApi message channels from a Dart-side dispatcher, with
 * Robolectric shadows taking the place of the camera service, media recorder and capture session.
 * setUp registers a camera with id "0" and builds the plugin on a messenger that wraps the
 * dispatcher. call() encodes its arguments with ApiCodec, sends them, idles the main looper and
 * decodes the reply. The tests cover handler registration and removal, image format mapping at
 * initialize, video recording with and without the image stream, error tags for camera access
 * failures, and the window parameters of the plugin built from a bare Context.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import channel.PluginCall;
import dart.MessageDispatcher;
import host.HostActivity;
import imagepicker.ImageDelegate;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import messaging.Messenger;
import messaging.StandardMethodCodec;
import messaging.StreamChannel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import permissions.PermissionHelper;
import plugin.ApiCodec;
import plugin.AsyncReply;
import plugin.Camera;
import plugin.CameraSettings;
import plugin.FlutterError;
import plugin.ImageFormatOption;
import plugin.Reply;
import registry.ListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCaptureSession.class)
public class CameraPluginTest {
    /**
     * Channel of the image stream; a Dart handler is set on it to catch the frames the plugin
     * sends.
     */
    private static final String IMAGE_STREAM = "plugins.flutter.io/camera_android/imageStream";
    /**
     * One settings object, reused by every create call.
     */
    private static final CameraSettings SETTINGS = new CameraSettings(CameraSettings.ResolutionPreset.HIGH, 30L, null, null, true);

    private final MessageDispatcher dart = new MessageDispatcher();
    /**
     * The messenger passes plugin messages on to the handlers set on the dispatcher, so the
     * dispatcher plays the Dart side in both directions.
     */
    private final Messenger messenger = new ImageDelegate(dart);
    private CameraPlugin plugin;

    @Before
    public void setUp() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        // Only camera "0" exists, so creating camera "9" fails.
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        plugin = new CameraPlugin(activity, messenger, new PermissionHelper(), new ListenerRegistry(), new FlutterRenderer());
    }

    /**
     * The reply slot stays null when nothing answers, which is how the test detects a channel that
     * has no handler.
     */
    private List<?> call(String method, Object... args) {
        List<?>[] reply = new List<?>[1];
        dart.sendFromDart("dev.flutter.pigeon.camera_android.CameraApi." + method, ApiCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = r == null ? null : (List<?>) ApiCodec.INSTANCE.decodeMessage(r));
        // Idling the main looper runs work posted there before the reply slot is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @Test
    public void channelsGetHandlersAndCreateRepliesWithTheTextureId() {
        String[] methods = ("getAvailableCameras create initialize dispose lockCaptureOrientation unlockCaptureOrientation takePicture "
                + "startVideoRecording stopVideoRecording pauseVideoRecording resumeVideoRecording startImageStream stopImageStream "
                + "setFlashMode setExposureMode setExposurePoint getMinExposureOffset getMaxExposureOffset getExposureOffsetStepSize "
                + "setExposureOffset setFocusMode setFocusPoint getMaxZoomLevel getMinZoomLevel setZoomLevel pausePreview resumePreview "
                + "setDescriptionWhileRecording").split(" ");
        for (String method : methods) {
            // Every method must answer, even with no arguments; an error list still counts as a
            // reply.
            assertNotNull(method, call(method));
        }
        // With no camera created, takePicture replies with an error list whose first element is
        // "error".
        assertEquals("error", call("takePicture").get(0));
        // The first camera created gets texture id 0.
        assertEquals(Arrays.asList(0L), call("create", "0", SETTINGS));
        assertEquals("error", call("create", "9", SETTINGS).get(0));

        // A null API passed to setUp removes the handlers, after which every call gets a null
        // reply.
        CameraPlugin.setUp(messenger, null);
        for (String method : methods) {
            assertNull(method, call(method));
        }
    }

    @Test
    public void initializeMapsTheFormatsAndOpensTheCamera() {
        // Initializing before any create replies "cameraNotFound".
        assertEquals("cameraNotFound", call("initialize", 0L, ImageFormatOption.JPEG).get(0));
        List<Object> events = new ArrayList<>();
        // Expected image format group for each option, indexed by ordinal, so the order must match
        // ImageFormatOption.values().
        int[] groups = {35, 256, 17};
        for (ImageFormatOption format : ImageFormatOption.values()) {
            // Each round creates a new camera, and its per-camera channel gets a handler that
            // records method names.
            long id = (Long) call("create", "0", SETTINGS).get(0);
            dart.setDartHandler("plugins.flutter.io/camera_android/camera" + id,
                    (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message).first));
            call("initialize", id, format);
            // plugin.camera holds the most recently created Camera.
            assertEquals(groups[format.ordinal()], ((Camera) plugin.camera).imageFormatGroup);
        }
        // Each of the three initialize calls is expected to send exactly one "initialized" event.
        assertEquals(Collections.nCopies(3, "initialized"), events);
    }

    @Test
    public void recordsWithAndWithoutTheImageStream() {
        long id = (Long) call("create", "0", SETTINGS).get(0);
        call("initialize", id, ImageFormatOption.YUV420);
        String cache = plugin.context.getCacheDir().getAbsolutePath();
        // Records once without the image stream and once with it, on the same camera.
        for (boolean stream : new boolean[] {false, true}) {
            // A successful start replies with a one-element list holding null.
            assertEquals(Arrays.asList((Object) null), call("startVideoRecording", stream));
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(((Camera) plugin.camera).mediaRecorder).getState());
            assertEquals(stream, imageStreamReachesThePlugin());
            String path = (String) call("stopVideoRecording").get(0);
            // The recording file lands in the cache directory, named with a REC prefix and an .mp4
            // suffix.
            assertTrue(path, path.startsWith(cache + "/REC") && path.endsWith(".mp4"));
            // A second stop, with nothing recording, replies with an empty path.
            assertEquals("", call("stopVideoRecording").get(0));
        }

        // a camera that is not open fails the recording, which leaves nothing to stop
        call("create", "0", SETTINGS);
        assertEquals("videoRecordingFailed", call("startVideoRecording", false).get(0));
        assertEquals("", call("stopVideoRecording").get(0));
    }

    /** Dart listens, gets a frame and cancels; true when both calls got a reply. */
    private boolean imageStreamReachesThePlugin() {
        List<Object> events = new ArrayList<>();
        dart.setDartHandler(IMAGE_STREAM, (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        // streamCall reads its reply without idling the looper, so the reply has to arrive during
        // sendFromDart.
        boolean listened = streamCall("listen") != null;
        ((StreamChannel) plugin.imageStreamChannel).send("frame");
        // The frame reaches Dart whether or not the listen call got a reply.
        assertEquals(List.of("frame"), events);
        return listened && streamCall("cancel") != null;
    }

    private Object streamCall(String method) {
        Object[] reply = new Object[1];
        // Listen and cancel are sent as method calls with null arguments; the raw reply, or null,
        // is returned.
        dart.sendFromDart(IMAGE_STREAM, StandardMethodCodec.INSTANCE.encodeMethodCall(new PluginCall(method, null)), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void errorRepliesNameCameraAccessFailures() {
        List<String> codes = new ArrayList<>();
        // One class implements both the sync and the async reply interfaces, so the same recorder
        // serves replyWithError and replyWithErrorAsync.
        class CodeReply implements Reply, AsyncReply {
            public void onSuccess(Object result) { }

            public void onSuccess() { }

            public void onError(FlutterError error) {
                codes.add(error.tag);
            }
        }
        CameraPlugin.replyWithError(new CameraAccessException(CameraAccessException.CAMERA_IN_USE), new CodeReply());
        CameraPlugin.replyWithErrorAsync(new CameraAccessException(CameraAccessException.CAMERA_DISABLED), new CodeReply());
        CameraPlugin.replyWithErrorAsync(new IllegalStateException(), new CodeReply());
        // A CameraAccessException of either reason maps to the "CameraAccess" tag, and any other
        // exception to "error".
        assertEquals(Arrays.asList("CameraAccess", "CameraAccess", "error"), codes);
    }

    @Test
    public void tooltipInflatesItsLayoutAndSetsTheWindowParameters() {
        Context context = RuntimeEnvironment.getApplication();
        // Built from a Context alone, the plugin's scheduler field holds a TextView and its
        // listeners field holds window layout parameters.
        CameraPlugin tooltip = new CameraPlugin(context);
        assertTrue(tooltip.scheduler instanceof TextView);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tooltip.listeners;
        // Compares the title, window type, pixel format and flags with these raw values.
        assertEquals(List.of("CameraPlugin", 1002, -3, 24), List.of(params.getTitle(), params.type, params.format, params.flags));
        TypedArray style = context.obtainStyledAttributes(params.windowAnimations, new int[] {android.R.attr.windowEnterAnimation});
        // The window animation style's enter animation must resolve to the platform fade_in.
        assertEquals(android.R.anim.fade_in, style.getResourceId(0, 0));
        style.recycle();
    }
}
