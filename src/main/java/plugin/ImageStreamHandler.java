package plugin;

import messaging.StreamChannel;

/**
 * Connects a camera's image stream to Dart while Dart listens.
 */
public final class ImageStreamHandler {
    private final Camera camera;

    public ImageStreamHandler(Camera camera) {
        this.camera = camera;
    }

    public void onListen(StreamChannel events) {
        camera.imageStreamSink = events;
    }

    public void onCancel() {
        camera.imageStreamSink = null;
    }
}
