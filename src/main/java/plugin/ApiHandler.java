package plugin;

import app.camera.CameraPlugin;
import channel.ApiChannel;

import java.util.List;

/**
 * Answers one CameraApi channel: index is the channel's number as CameraPlugin.setUp pairs them.
 * Arguments arrive as a list; a FlutterError goes back as it is, other failures through
 * CameraPlugin's error mapping (the async one for initialize and startVideoRecording, which
 * answer with no value).
 */
public final class ApiHandler {
    private final CameraPlugin plugin;
    private final int index;

    public ApiHandler(CameraPlugin plugin, int index) {
        this.plugin = plugin;
        this.index = index;
    }

    public void onMessage(Object message, ApiChannel.ListReply reply) {
        List<?> args = (List<?>) message;
        try {
            if (index == 2) {
                reply.onSuccess(plugin.create((String) args.get(0), (CameraSettings) args.get(1)));
            } else if (index == 12) {
                plugin.setImageFormat((ImageFormatOption) args.get(1));
                reply.onSuccess();
            } else if (index == 17) {
                plugin.startRecording((Boolean) args.get(0));
                reply.onSuccess();
            } else if (index == 18) {
                reply.onSuccess(plugin.stopRecording());
            } else {
                throw new UnsupportedOperationException("CameraPlugin has no method for CameraApi channel " + index);
            }
        } catch (FlutterError e) {
            reply.onError(e);
        } catch (Exception e) {
            if (index == 12 || index == 17) {
                CameraPlugin.replyWithErrorAsync(e, reply);
            } else {
                CameraPlugin.replyWithError(e, reply);
            }
        }
    }
}
