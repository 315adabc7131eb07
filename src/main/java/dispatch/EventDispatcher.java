package dispatch;

import android.os.Handler;

import platform.CameraChannel;
import support.EventSender;

import java.util.Map;

/**
 * Sends a camera's events on its channel from the handler's thread. The kind number is the caller's.
 */
public final class EventDispatcher {
    private final Handler handler;
    private final EventSender sender;
    private final CameraChannel channel;

    public EventDispatcher(Handler handler, EventSender sender, CameraChannel channel, int kind) {
        this.handler = handler;
        this.sender = sender;
        this.channel = channel;
    }

    public void send(String event, Map<String, Object> arguments) {
        handler.post(() -> sender.send(channel.name, event, arguments));
    }
}
