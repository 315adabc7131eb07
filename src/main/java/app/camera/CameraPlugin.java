/*
 * Connects Flutter calls to the Android camera: setUp binds every camera_android CameraApi channel
 * to an ApiHandler holding this plugin and an index, create builds a Camera on a new Flutter
 * surface texture and returns its id, and the format and recording methods then act on that stored
 * Camera. The untyped fields hold different objects depending on which constructor built the
 * instance, and methods cast them back to the type they expect, so a method works only on an
 * instance made by the matching constructor. Other methods use the same fields to time gRPC
 * connectivity attempts, fill a Bundle from map controllers and keep a set of result listeners.
 */
package app.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import backend.app.R;

import com.google.android.gms.tasks.Tasks;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;

import channel.ApiChannel;
import client.ClientInfo;
import common.CameraFeatures;
import common.TaskCallable;
import connectivity.ConnectionState;
import dispatch.EventDispatcher;
import errors.RemoteCallException;
import focus.AutoFocus;
import host.HostActivity;
import logging.Logger;
import maps.BundleUtil;
import maps.MapDelegateProxy;
import messaging.Messenger;
import messaging.ResultListener;
import messaging.StreamChannel;
import permissions.PermissionHelper;
import platform.CameraChannel;
import platform.MapViewController;
import plugin.ApiCodec;
import plugin.ApiHandler;
import plugin.AsyncReply;
import plugin.Camera;
import plugin.CameraSettings;
import plugin.FlutterError;
import plugin.ImageFormatOption;
import plugin.ImageStreamHandler;
import plugin.MediaSettings;
import plugin.Reply;
import properties.CameraInfo;
import registry.ListenerRegistry;
import remote.CallSettings;
import remote.StateTask;
import scheduling.QueueExecutors;
import scheduling.TimerId;
import scheduling.WorkQueue;
import state.DelegateState;
import support.EventSender;
import support.FeatureFactory;
import transport.ChannelWrapper;
import util.Handle;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * This plugin handles communicating and interacting with the {@link CameraManager}.
 */
public final class CameraPlugin {
    public final Context context;
    /**
     * Holds the Messenger, the inflated tooltip View, the Task started by Tasks.call, or a
     * HiddenLifecycleReference, depending on the constructor; create casts it back to Messenger.
     */
    public Object messenger;
    /**
     * A StreamChannel for image frames, an int[2], a ClientInfo or an empty HashSet by
     * constructor; startRecording casts it to StreamChannel when streaming is requested.
     */
    public final Object imageStreamChannel;
    /**
     * HashSet of ResultListener changed by addListener and removeListener; the tooltip constructor
     * stores its WindowManager.LayoutParams here instead.
     */
    public Object listeners;
    /**
     * create reads it as the FlutterRenderer, while onConnectivityChanged keeps its pending timer
     * Handle here and sets it back to null after cancelling.
     */
    public Object renderer;
    /**
     * PermissionHelper, tooltip message view, WorkQueue or HashSet by constructor;
     * onConnectivityChanged needs the WorkQueue to schedule its timer.
     */
    public final Object scheduler;
    /**
     * The Camera stored by create, null until then, which setImageFormat checks for; restoreState
     * instead iterates it as a HashSet of MapViewController.
     */
    public Object camera;

    /**
     * Registers all CameraApi handlers on the messenger at construction through setUp, so calls
     * can arrive before create has stored a camera.
     */
    public CameraPlugin(HostActivity context, Messenger messenger, PermissionHelper scheduler, ListenerRegistry listeners, FlutterRenderer renderer) {
        this.context = context;
        this.messenger = messenger;
        this.scheduler = scheduler;
        this.listeners = listeners;
        this.renderer = renderer;
        // Built before setUp runs; startRecording attaches a handler to it only when the caller
        // asks for an image stream.
        imageStreamChannel = new StreamChannel(messenger, "plugins.flutter.io/camera_android/imageStream");
        setUp(messenger, this);
    }

    /**
     * Throws cameraNotFound if create has not run. Ordinals 0, 1 and 2 map to YUV_420_888, JPEG and
     * NV21, and any other ordinal throws IllegalStateException. Only CameraAccessException is turned
     * into a FlutterError; other exceptions from open pass through.
     */
    public void setImageFormat(ImageFormatOption imageFormat) {
        Camera camera = (Camera) this.camera;

        // Without this guard a call before create would fail with a NullPointerException at open
        // instead of the named cameraNotFound error.
        if (camera == null) {
            throw new FlutterError(
                    null,
                    "cameraNotFound",
                    "Camera not found. Please call the 'create' method before calling 'initialize'.");
        }

        try {
            int ordinal = imageFormat.ordinal();
            Integer imageFormatGroup;
            if (ordinal == 0) {
                imageFormatGroup = ImageFormat.YUV_420_888;
            } else if (ordinal == 1) {
                imageFormatGroup = ImageFormat.JPEG;
            } else if (ordinal == 2) {
                imageFormatGroup = ImageFormat.NV21;
            } else {
                throw new IllegalStateException("Unreachable code");
            }
            camera.open(imageFormatGroup);
        } catch (CameraAccessException e) {
            throw new FlutterError(null, "CameraAccessException", e.getMessage());
        }
    }

    /**
     * Adding a listener already in the set keeps a single entry, since the set ignores duplicates.
     */
    public void addListener(ResultListener listener) {
        ((HashSet) listeners).add(listener);
    }

    /**
     * The returned texture id is also the channel name suffix for this camera's events, so both
     * sides can refer to the camera by that id. A second call replaces the stored camera field
     * with the new Camera.
     */
    public Long create(String cameraName, CameraSettings settings) throws CameraAccessException {
        FlutterRenderer flutterSurfaceProducer = (FlutterRenderer) renderer;
        final SurfaceTextureRegistryEntry producer = flutterSurfaceProducer.createSurfaceTexture();

        Handler handler = new Handler(Looper.getMainLooper());
        Messenger binaryMessenger = (Messenger) messenger;
        EventSender eventSender = new EventSender(binaryMessenger);
        long textureId = producer.id();
        // The suffix is the texture id as a decimal string, for example id 3 gives the name part
        // "3".
        CameraChannel cameraChannel = new CameraChannel(binaryMessenger, String.valueOf(textureId), 1);
        EventDispatcher dispatcher = new EventDispatcher(handler, eventSender, cameraChannel, 7);
        CameraInfo cameraProperties = new CameraInfo(cameraName, (CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        // Each nullable setting is rebuilt as an Integer only when present, so an unset value
        // reaches MediaSettings as null rather than zero.
        Integer framesPerSecond = settings.framesPerSecond == null ? null : Integer.valueOf(settings.framesPerSecond.intValue());
        Integer videoBitrate = settings.videoBitrate == null ? null : Integer.valueOf(settings.videoBitrate.intValue());
        Integer audioBitrate = settings.audioBitrate != null ? Integer.valueOf(settings.audioBitrate.intValue()) : null;

        // The preset is passed on as its 1-based position.
        int resolutionPreset;
        // For example ordinal 4 becomes 5; an ordinal above 5 throws before any Camera is built,
        // after the surface texture has already been created.
        switch (settings.resolutionPreset.ordinal()) {
            case 0:
                resolutionPreset = 1;
                break;
            case 1:
                resolutionPreset = 2;
                break;
            case 2:
                resolutionPreset = 3;
                break;
            case 3:
                resolutionPreset = 4;
                break;
            case 4:
                resolutionPreset = 5;
                break;
            case 5:
                resolutionPreset = 6;
                break;
            default:
                throw new IllegalStateException("Unreachable code");
        }

        FeatureFactory featureFactory = new FeatureFactory(11);
        boolean enableAudio = settings.enableAudio;
        MediaSettings mediaSettings = new MediaSettings(resolutionPreset, enableAudio, framesPerSecond, videoBitrate, audioBitrate);
        // The context cast needs a HostActivity, which this plugin's first constructor guarantees;
        // later calls to setImageFormat, startRecording and stopRecording all read this field.
        camera = new Camera((HostActivity) context, producer, featureFactory, dispatcher, cameraProperties, mediaSettings);
        // Same id as used in the channel name above.
        return textureId;
    }

    /**
     * Each report re-arms or clears a 15000 ms attempt timer, then passes a StateTask to the
     * channel's onStateChange. It reads scheduler as a WorkQueue and keeps the timer in renderer,
     * so it needs the instance built with a WorkQueue.
     */
    public void onConnectivityChanged(ChannelWrapper channel) {
        ConnectionState connectivityState = channel.transport.currentState();
        Logger.log(1, "GrpcCallProvider", "Current gRPC connectivity state: " + connectivityState);

        // Any pending timer is cancelled first, so at most one is outstanding; for example two
        // CONNECTING reports in a row cancel the first timer before scheduling the second.
        if (renderer != null) {
            Logger.log(1, "GrpcCallProvider", "Clearing the connectivityAttemptTimer");
            ((Handle) renderer).cancel();
            renderer = null;
        }

        if (connectivityState == ConnectionState.CONNECTING) {
            Logger.log(1, "GrpcCallProvider", "Setting the connectivityAttemptTimer");
            // Fires after 15000 ms unless a later state report cancels it through the Handle kept
            // here.
            renderer = ((WorkQueue) scheduler).schedule(
                    TimerId.CONNECTIVITY_ATTEMPT_TIMER,
                    15000L,
                    new StateTask(this, channel, 1));
        }

        // Runs for every state, including CONNECTING, after the timer has been handled.
        channel.onStateChange(connectivityState, new StateTask(this, channel, 2));
    }

    /**
     * Fills bundle from each live controller in the camera set: a controller with a delegate has a
     * copy of the bundle sent through that delegate in a Parcel and the reply copied back,
     * otherwise its saved state is merged in. It needs the constructor that makes camera a
     * HashSet.
     */
    public void restoreState(Bundle bundle) {
        for (MapViewController controller : (HashSet<MapViewController>) camera) {
            // Destroyed controllers add nothing to the bundle.
            if (controller.destroyed) {
                continue;
            }

            DelegateState priorState = controller.mapView.delegateState;
            Handle delegateHandle = priorState.delegate;

            if (delegateHandle != null) {
                try {
                    // The delegate works on a copy, so bundle changes only after the call returns
                    // without a RemoteException.
                    Bundle bundle2 = new Bundle();
                    BundleUtil.copy(bundle, bundle2);
                    MapDelegateProxy delegate = (MapDelegateProxy) delegateHandle.target;
                    Parcel parcel = delegate.zza();
                    com.google.android.gms.internal.maps.zzc.zzd(parcel, bundle2);
                    parcel = delegate.zzJ(7, parcel);
                    // A nonzero int marks that a Bundle follows in the reply; on zero, bundle2
                    // keeps the copied input and that is copied back.
                    if (parcel.readInt() != 0) {
                        bundle2.readFromParcel(parcel);
                    }
                    // Recycled before the copy back, since bundle2 already holds what was read
                    // from it.
                    parcel.recycle();
                    BundleUtil.copy(bundle2, bundle);
                } catch (RemoteException e) {
                    // Unchecked wrapper, so the loop stops at the first failing controller and the
                    // rest are not visited.
                    throw new RemoteCallException(e);
                }
            } else {
                // Without a delegate the state kept on DelegateState is used; nothing is added
                // when it is null.
                Bundle bundle2 = priorState.savedState;
                if (bundle2 != null) {
                    // putAll overwrites matching keys, so with several controllers the one visited
                    // last wins for a shared key, and set order is not fixed.
                    bundle.putAll(bundle2);
                }
            }
        }
    }

    /**
     * Removing a listener that is not in the set changes nothing.
     */
    public void removeListener(ResultListener listener) {
        ((HashSet) listeners).remove(listener);
    }

    /**
     * Creates a temporary .mp4 in the cache directory, prepares the recorder on it, sets a
     * recording auto-focus entry, marks the camera as recording and rebuilds the capture session
     * with or without an image stream. Precondition: create has run, since camera is used
     * directly.
     */
    public void startRecording(Boolean enableStream) {
        Camera camera = (Camera) this.camera;
        StreamChannel imageStreamReceiver = null;
        // enableStream is unboxed here, so a null Boolean throws NullPointerException.
        if (enableStream) {
            imageStreamReceiver = (StreamChannel) imageStreamChannel;
        }

        File outputDirectory = camera.context.getCacheDir();
        try {
            // The name is REC, a generated middle part and .mp4; failing here leaves recording and
            // videoFile as they were.
            camera.videoFile = File.createTempFile("REC", ".mp4", outputDirectory);
        } catch (IOException | SecurityException e) {
            throw new FlutterError(null, "cannotCreateFile", e.getMessage());
        }

        try {
            camera.prepareMediaRecorder(camera.videoFile.getAbsolutePath());
        } catch (IOException e) {
            // Cleared so that a later stopRecording returns an empty path rather than this file.
            camera.recording = false;
            camera.videoFile = null;
            throw new FlutterError(null, "videoRecordingFailed", e.getMessage());
        }

        CameraFeatures features = camera.features;
        CameraInfo cameraProperties = camera.cameraProperties;
        // Replaces the AUTO_FOCUS entry with one built with true; stopRecording puts back one
        // built with false.
        features.entries.put("AUTO_FOCUS", new AutoFocus(cameraProperties, true));

        if (imageStreamReceiver != null) {
            // Only when streaming was requested; otherwise the stream channel's handler is not
            // touched.
            imageStreamReceiver.setHandler(new ImageStreamHandler(camera));
        }

        // Lens facing is read from the camera characteristics each time recording starts.
        camera.lensFacing = camera.cameraProperties.characteristics.get(CameraCharacteristics.LENS_FACING);
        // Set before the session is built and reset in the catch below if building fails.
        camera.recording = true;

        boolean supportsImageStreaming = imageStreamReceiver != null;

        try {
            // The second argument tells the session whether to include the image stream.
            camera.createCaptureSession(true, supportsImageStreaming);
        } catch (CameraAccessException e) {
            // Same reset as the prepare failure; the focus entry and stream handler set above stay
            // in place.
            camera.recording = false;
            camera.videoFile = null;
            throw new FlutterError(null, "videoRecordingFailed", e.getMessage());
        }
    }

    /**
     * Returns the recorded file path, or an empty string when no recording is active; for example
     * two calls in a row return the path and then "". Errors from stopping capture or the recorder
     * are ignored, and only a failed preview restart is reported.
     */
    public String stopRecording() {
        Camera camera = (Camera) this.camera;
        String filePath;

        if (!camera.recording) {
            filePath = "";
        } else {
            CameraFeatures features = camera.features;
            CameraInfo cameraProperties = camera.cameraProperties;
            features.entries.put("AUTO_FOCUS", new AutoFocus(cameraProperties, false));
            // Cleared before the stop calls, so a failure below still leaves the camera out of
            // recording mode.
            camera.recording = false;

            try {
                camera.stopRepeating();
                camera.captureSession.abortCaptures();
                camera.mediaRecorder.stop();
            } catch (CameraAccessException | IllegalStateException e) {
                // Ignored; the recorder is reset below.
            }

            // Runs even when stop threw, returning the recorder to its idle state.
            camera.mediaRecorder.reset();

            try {
                camera.startPreview();
            } catch (CameraAccessException | IllegalStateException | InterruptedException e) {
                // Recording is already false here but videoFile is still set, so the path is not
                // returned on this failure.
                throw new FlutterError(null, "videoRecordingFailed", e.getMessage());
            }

            filePath = camera.videoFile.getAbsolutePath();
            // Cleared after reading, so each recorded path is handed out once.
            camera.videoFile = null;
        }

        return filePath;
    }

    /**
     * Registers one ApiHandler per CameraApi method name, each with its own index; the 28 channels
     * use the indices 0 to 27 once each, not in registration order. Passing null for cameraPlugin
     * sets every handler to null instead.
     */
    public static void setUp(Messenger binaryMessenger, CameraPlugin cameraPlugin) {
        ApiChannel getAvailableCamerasChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.getAvailableCameras", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            getAvailableCamerasChannel.setHandler(new ApiHandler(cameraPlugin, 0));
        } else {
            getAvailableCamerasChannel.setHandler(null);
        }

        ApiChannel createChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.create", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            createChannel.setHandler(new ApiHandler(cameraPlugin, 2));
        } else {
            createChannel.setHandler(null);
        }

        ApiChannel initializeChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.initialize", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            initializeChannel.setHandler(new ApiHandler(cameraPlugin, 12));
        } else {
            initializeChannel.setHandler(null);
        }

        ApiChannel disposeChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.dispose", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            disposeChannel.setHandler(new ApiHandler(cameraPlugin, 13));
        } else {
            disposeChannel.setHandler(null);
        }

        ApiChannel lockCaptureOrientationChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.lockCaptureOrientation",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            lockCaptureOrientationChannel.setHandler(new ApiHandler(cameraPlugin, 14));
        } else {
            lockCaptureOrientationChannel.setHandler(null);
        }

        ApiChannel unlockCaptureOrientationChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.unlockCaptureOrientation",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            unlockCaptureOrientationChannel.setHandler(new ApiHandler(cameraPlugin, 15));
        } else {
            unlockCaptureOrientationChannel.setHandler(null);
        }

        ApiChannel takePictureChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.takePicture", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            takePictureChannel.setHandler(new ApiHandler(cameraPlugin, 16));
        } else {
            takePictureChannel.setHandler(null);
        }

        ApiChannel startVideoRecordingChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.startVideoRecording",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            startVideoRecordingChannel.setHandler(new ApiHandler(cameraPlugin, 17));
        } else {
            startVideoRecordingChannel.setHandler(null);
        }

        ApiChannel stopVideoRecordingChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.stopVideoRecording",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            stopVideoRecordingChannel.setHandler(new ApiHandler(cameraPlugin, 18));
        } else {
            stopVideoRecordingChannel.setHandler(null);
        }

        ApiChannel pauseVideoRecordingChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.pauseVideoRecording",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            pauseVideoRecordingChannel.setHandler(new ApiHandler(cameraPlugin, 19));
        } else {
            pauseVideoRecordingChannel.setHandler(null);
        }

        ApiChannel resumeVideoRecordingChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.resumeVideoRecording",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            // Index 11 sits out of the running order, between pauseVideoRecording at 19 and
            // startImageStream at 20.
            resumeVideoRecordingChannel.setHandler(new ApiHandler(cameraPlugin, 11));
        } else {
            resumeVideoRecordingChannel.setHandler(null);
        }

        ApiChannel startImageStreamChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.startImageStream",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            startImageStreamChannel.setHandler(new ApiHandler(cameraPlugin, 20));
        } else {
            startImageStreamChannel.setHandler(null);
        }

        ApiChannel stopImageStreamChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.stopImageStream",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            stopImageStreamChannel.setHandler(new ApiHandler(cameraPlugin, 21));
        } else {
            stopImageStreamChannel.setHandler(null);
        }

        ApiChannel setFlashModeChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.setFlashMode",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            setFlashModeChannel.setHandler(new ApiHandler(cameraPlugin, 22));
        } else {
            setFlashModeChannel.setHandler(null);
        }

        ApiChannel setExposureModeChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.setExposureMode",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            setExposureModeChannel.setHandler(new ApiHandler(cameraPlugin, 23));
        } else {
            setExposureModeChannel.setHandler(null);
        }

        ApiChannel setExposurePointChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.setExposurePoint",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            setExposurePointChannel.setHandler(new ApiHandler(cameraPlugin, 24));
        } else {
            setExposurePointChannel.setHandler(null);
        }

        ApiChannel getMinExposureOffsetChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.getMinExposureOffset",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            getMinExposureOffsetChannel.setHandler(new ApiHandler(cameraPlugin, 25));
        } else {
            getMinExposureOffsetChannel.setHandler(null);
        }

        ApiChannel getMaxExposureOffsetChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.getMaxExposureOffset",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            getMaxExposureOffsetChannel.setHandler(new ApiHandler(cameraPlugin, 26));
        } else {
            getMaxExposureOffsetChannel.setHandler(null);
        }

        ApiChannel getExposureOffsetStepSizeChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.getExposureOffsetStepSize",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            getExposureOffsetStepSizeChannel.setHandler(new ApiHandler(cameraPlugin, 27));
        } else {
            getExposureOffsetStepSizeChannel.setHandler(null);
        }

        ApiChannel setExposureOffsetChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.setExposureOffset",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            // Index 1 fills the gap between getAvailableCameras at 0 and create at 2.
            setExposureOffsetChannel.setHandler(new ApiHandler(cameraPlugin, 1));
        } else {
            setExposureOffsetChannel.setHandler(null);
        }

        ApiChannel setFocusModeChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.setFocusMode", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            setFocusModeChannel.setHandler(new ApiHandler(cameraPlugin, 3));
        } else {
            setFocusModeChannel.setHandler(null);
        }

        ApiChannel setFocusPointChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.setFocusPoint", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            setFocusPointChannel.setHandler(new ApiHandler(cameraPlugin, 4));
        } else {
            setFocusPointChannel.setHandler(null);
        }

        ApiChannel getMaxZoomLevelChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.getMaxZoomLevel", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            getMaxZoomLevelChannel.setHandler(new ApiHandler(cameraPlugin, 5));
        } else {
            getMaxZoomLevelChannel.setHandler(null);
        }

        ApiChannel getMinZoomLevelChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.getMinZoomLevel", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            getMinZoomLevelChannel.setHandler(new ApiHandler(cameraPlugin, 6));
        } else {
            getMinZoomLevelChannel.setHandler(null);
        }

        ApiChannel setZoomLevelChannel =
                new ApiChannel(binaryMessenger, "dev.flutter.pigeon.camera_android.CameraApi.setZoomLevel", ApiCodec.INSTANCE, null);
        if (cameraPlugin != null) {
            setZoomLevelChannel.setHandler(new ApiHandler(cameraPlugin, 7));
        } else {
            setZoomLevelChannel.setHandler(null);
        }

        ApiChannel pausePreviewChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.pausePreview",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            pausePreviewChannel.setHandler(new ApiHandler(cameraPlugin, 8));
        } else {
            pausePreviewChannel.setHandler(null);
        }

        ApiChannel resumePreviewChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.resumePreview",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            resumePreviewChannel.setHandler(new ApiHandler(cameraPlugin, 9));
        } else {
            resumePreviewChannel.setHandler(null);
        }

        ApiChannel setDescriptionWhileRecordingChannel =
                new ApiChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android.CameraApi.setDescriptionWhileRecording",
                        ApiCodec.INSTANCE,
                        null);
        if (cameraPlugin != null) {
            // Index 10 is the last unused value, which completes the set 0 to 27.
            setDescriptionWhileRecordingChannel.setHandler(new ApiHandler(cameraPlugin, 10));
        } else {
            setDescriptionWhileRecordingChannel.setHandler(null);
        }
    }

    /**
     * Exceptions of type CameraAccessException get the code CameraAccess and all others the code
     * error, with the exception message as detail; that message can be null.
     */
    public static void replyWithError(Exception e, Reply reply) {
        if (e instanceof CameraAccessException) {
            reply.onError(new FlutterError(null, "CameraAccess", e.getMessage()));
            return;
        }
        reply.onError(new FlutterError(null, "error", e.getMessage()));
    }

    /**
     * Same code mapping as replyWithError, for the asynchronous reply type.
     */
    public static void replyWithErrorAsync(Exception e, AsyncReply reply) {
        if (e instanceof CameraAccessException) {
            reply.onError(new FlutterError(null, "CameraAccess", e.getMessage()));
            return;
        }
        reply.onError(new FlutterError(null, "error", e.getMessage()));
    }

    /**
     * Sets up a tooltip window: listeners holds its LayoutParams, messenger the inflated tooltip
     * view and scheduler its message child view, while renderer, imageStreamChannel and camera
     * hold an empty Rect and two int[2] arrays. The camera methods do not apply to this instance.
     */
    public CameraPlugin(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        listeners = params;
        renderer = new Rect();
        imageStreamChannel = new int[2];
        camera = new int[2];
        this.context = context;
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tooltip, null);
        messenger = view;
        scheduler = view.findViewById(R.id.message);
        params.setTitle(CameraPlugin.class.getSimpleName());
        params.packageName = context.getPackageName();
        // A sub-panel sits above its parent application window, so a parent window token is needed
        // when the window is added.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.TooltipAnimation;
        // The window never takes key focus, and touches pass through to what lies behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    /**
     * Builds the connectivity variant: scheduler is the WorkQueue that onConnectivityChanged
     * schedules on, and messenger becomes a Task started on the background executor.
     */
    public CameraPlugin(WorkQueue scheduler, Context context, ClientInfo clientInfo, CallSettings callSettings) {
        this.scheduler = scheduler;
        this.context = context;
        imageStreamChannel = clientInfo;
        camera = callSettings;
        // The task starts during construction; scheduler, context, imageStreamChannel and camera
        // are assigned above, while listeners and renderer are still null.
        messenger = Tasks.call(QueueExecutors.BACKGROUND, new TaskCallable(this, 5));
    }

    /**
     * Builds the activity binding variant with five empty sets; camera becomes the controller set
     * that restoreState iterates.
     */
    public CameraPlugin(HostActivity activity, Lifecycle lifecycle) {
        scheduler = new HashSet<>();
        listeners = new HashSet<>();
        renderer = new HashSet<>();
        imageStreamChannel = new HashSet<>();
        camera = new HashSet<>();
        this.context = activity;
        // The same set object is shared, so addListener and removeListener change the activity's
        // resultListeners directly.
        activity.resultListeners = (HashSet<ResultListener>) listeners;
        // messenger holds the lifecycle wrapper here instead of a Messenger.
        messenger = new HiddenLifecycleReference(lifecycle);
    }
}
