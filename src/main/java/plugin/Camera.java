/*
 * Drives one camera2 device. The constructor sizes the preview from the preset. open asks for the
 * device asynchronously, and its onOpened callback builds a preview-only capture session and sends
 * "initialized". createCaptureSession needs the device, so it works only after onOpened, and for
 * recording it also needs prepareMediaRecorder first, because it takes the recorder's surface.
 * Each session rebuild closes the old session and image reader first. Disconnects, device errors
 * and session failures reach Dart as "error" events through sendError.
 */
package plugin;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import common.CameraFeatures;
import dispatch.EventDispatcher;
import focus.AutoFocus;
import host.HostActivity;
import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;
import messaging.StreamChannel;
import properties.CameraInfo;
import support.FeatureFactory;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One camera2 camera: opened by open, it shows its preview on the texture entry's
 * surface and records to a MediaRecorder; the image stream reads frames with an ImageReader.
 * Callbacks run on the main looper; events go to Dart through the dispatcher.
 */
public final class Camera {
    /** Width and height for presets 1 (low) to 6 (max). */
    private static final int[][] SIZES = {{320, 240}, {720, 480}, {1280, 720}, {1920, 1080}, {3840, 2160}, {3840, 2160}};

    public final Context context;
    public final CameraFeatures features;
    public final CameraInfo cameraProperties;
    public File videoFile;
    public boolean recording;
    public Integer lensFacing;
    /**
     * Set only in onConfigured, so it stays null until the first session is configured, and
     * stopRepeating before then throws NullPointerException.
     */
    public CameraCaptureSession captureSession;
    public MediaRecorder mediaRecorder;
    /** Where stream frames go while Dart listens (set by ImageStreamHandler). */
    StreamChannel imageStreamSink;

    private final Surface preview;
    private final EventDispatcher dispatcher;
    private final MediaSettings mediaSettings;
    /**
     * Main-looper handler, so the device, session and image-reader callbacks run one at a time on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int width;
    private final int height;
    /**
     * Set in onOpened and cleared on disconnect or error; createCaptureSession refuses to run
     * while it is null.
     */
    private CameraDevice device;
    /**
     * Exists only while a session with the image stream is up; each session rebuild closes it and
     * may make a new one.
     */
    private ImageReader imageReader;
    /**
     * An android.graphics.ImageFormat constant given to open; the stream reader is created with
     * it, and it is sent as "format" with each frame.
     */
    public int imageFormatGroup;

    public Camera(HostActivity activity, SurfaceTextureRegistryEntry entry, FeatureFactory featureFactory, EventDispatcher dispatcher, CameraInfo cameraProperties, MediaSettings mediaSettings) {
        context = activity;
        this.dispatcher = dispatcher;
        this.cameraProperties = cameraProperties;
        this.mediaSettings = mediaSettings;
        features = featureFactory.create(cameraProperties);
        // Preset 1 to 6 maps to index 0 to 5; for example preset 3 gives 1280x720, and a preset
        // outside 1 to 6 throws ArrayIndexOutOfBoundsException here.
        width = SIZES[mediaSettings.resolutionPreset - 1][0];
        height = SIZES[mediaSettings.resolutionPreset - 1][1];
        // The buffer size is set before the texture is wrapped in a Surface, so preview frames
        // arrive at the preset size.
        entry.surfaceTexture().setDefaultBufferSize(width, height);
        preview = new Surface(entry.surfaceTexture());
    }

    /**
     * Opens the camera, whose stream images come in the given format (YUV_420_888, JPEG or NV21), and starts
     * the preview once it is open.
     */
    public void open(int imageFormatGroup) throws CameraAccessException {
        // Stored before opening because every later session rebuild reads it when it makes the
        // stream reader.
        this.imageFormatGroup = imageFormatGroup;
        cameraProperties.manager.openCamera(cameraProperties.name, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                // Kept before startPreview, since createCaptureSession throws while device is
                // null.
                device = camera;
                try {
                    startPreview();
                    // Sent once the preview session has been requested, not once it is configured;
                    // a later configure failure still arrives as an "error" event.
                    dispatcher.send("initialized", Map.of("previewWidth", (double) width, "previewHeight", (double) height));
                } catch (CameraAccessException | InterruptedException e) {
                    sendError(e.getMessage());
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                // Closing also clears device, so later session requests fail with
                // CAMERA_DISCONNECTED.
                close(camera, "The camera was disconnected.");
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                close(camera, "The camera failed with error " + error + ".");
            }
        }, handler);
    }

    public void startPreview() throws CameraAccessException, InterruptedException {
        createCaptureSession(false, false);
    }

    public void stopRepeating() throws CameraAccessException {
        captureSession.stopRepeating();
    }

    public void prepareMediaRecorder(String outputFilePath) throws IOException {
        // Releases the native resources of a recorder from an earlier call before a new one
        // replaces it.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        // The setters below follow MediaRecorder's required sequence: sources, then output format,
        // then encoders and rates, then size and file, then prepare; calling them out of order
        // throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        if (mediaSettings.enableAudio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (mediaSettings.enableAudio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A null rate leaves the recorder's own default in place.
            if (mediaSettings.audioBitrate != null) {
                mediaRecorder.setAudioEncodingBitRate(mediaSettings.audioBitrate);
            }
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (mediaSettings.videoBitrate != null) {
            mediaRecorder.setVideoEncodingBitRate(mediaSettings.videoBitrate);
        }
        if (mediaSettings.framesPerSecond != null) {
            mediaRecorder.setVideoFrameRate(mediaSettings.framesPerSecond);
        }
        // Uses the same preset size as the preview buffer.
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setOutputFile(outputFilePath);
        mediaRecorder.prepare();
    }

    /**
     * Replaces the capture session: the preview surface, the recorder's surface when recording
     * (the recorder starts once the session runs) and an ImageReader's for the image stream.
     */
    public void createCaptureSession(final boolean record, boolean stream) throws CameraAccessException {
        if (device == null) {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED, "The camera is not open.");
        }
        // The old session and the old reader are closed before new ones are made, so at most one
        // of each is open.
        if (captureSession != null) {
            captureSession.close();
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(preview);
        // With record true, prepareMediaRecorder must already have run; otherwise mediaRecorder is
        // null and this throws NullPointerException.
        if (record) {
            surfaces.add(mediaRecorder.getSurface());
        }
        if (stream) {
            // NV21 is read as YUV_420_888, which ImageReader supports.
            imageReader = ImageReader.newInstance(width, height, imageFormatGroup == ImageFormat.NV21 ? ImageFormat.YUV_420_888 : imageFormatGroup, 2);
            imageReader.setOnImageAvailableListener(this::sendImage, handler);
            surfaces.add(imageReader.getSurface());
        }
        // One request targets every surface, so the preview, the recorder and the stream each
        // receive the same frames; the record template is used only when recording.
        final CaptureRequest.Builder request = device.createCaptureRequest(record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
        for (Surface surface : surfaces) {
            request.addTarget(surface);
        }
        // Each camera feature writes its own settings into the request before it is built.
        for (AutoFocus feature : features.entries.values()) {
            feature.updateBuilder(request);
        }
        device.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                captureSession = session;
                try {
                    session.setRepeatingRequest(request.build(), null, handler);
                    if (record) {
                        // The recorder starts only after the repeating request is running, so its
                        // surface is already being fed when recording begins.
                        mediaRecorder.start();
                    }
                } catch (CameraAccessException | IllegalStateException e) {
                    // A failure here is reported as an error event, and captureSession keeps the
                    // new session.
                    sendError(e.getMessage());
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                sendError("Failed to configure the capture session.");
            }
        }, handler);
    }

    private void sendImage(ImageReader reader) {
        // acquireLatestImage drops older queued frames, so a slow listener gets the newest one; it
        // returns null when no frame is ready.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        // With no listener the frame is still acquired and closed, which keeps the reader's 2
        // slots free.
        if (imageStreamSink != null) {
            List<byte[]> planes = new ArrayList<>();
            for (Image.Plane plane : image.getPlanes()) {
                ByteBuffer buffer = plane.getBuffer();
                // Copies each plane's remaining bytes, because the plane buffers belong to the
                // Image and cannot be used after close.
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                planes.add(bytes);
            }
            imageStreamSink.send(Map.of("width", image.getWidth(), "height", image.getHeight(), "format", imageFormatGroup, "planes", planes));
        }
        image.close();
    }

    private void close(CameraDevice camera, String description) {
        camera.close();
        device = null;
        sendError(description);
    }

    private void sendError(String description) {
        // String.valueOf turns a null exception message into "null", because Map.of rejects null
        // values.
        dispatcher.send("error", Map.of("description", String.valueOf(description)));
    }
}
