package platform;

import messaging.Messenger;

/**
 * The per-camera event channel, named after the camera's texture id. The messenger and kind are
 * the caller's; EventSender does the sending.
 */
public final class CameraChannel {
    public final String name;

    public CameraChannel(Messenger messenger, String id, int kind) {
        name = "plugins.flutter.io/camera_android/camera" + id;
    }
}
