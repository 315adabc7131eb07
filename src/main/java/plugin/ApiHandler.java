package plugin;

import app.camera.CameraPlugin;
import channel.ApiChannel;

import java.util.List;

/**
 * Answers one CameraApi channel: index is the channel's number as CameraPlugin.setUp pairs them.
 * Arguments arrive as a list; a FlutterError goes back as it is, other failures through
 * CameraPlugin's error mapping.
 */
public final class ApiHandler {
    private final CameraPlugin plugin;
    private final int index;

    public ApiHandler(CameraPlugin plugin, int index) {
        this.plugin = plugin;
        this.index = index;
    }

    public void onMessage(Object message, ApiChannel.ListReply reply) {
        if (index == 12 || index == 17) {
            run((List<?>) message, reply);
        } else {
            call((List<?>) message, reply);
        }
    }

    /**
     * initialize (12) and startVideoRecording (17), which answer with no value.
     */
    private void run(List<?> args, AsyncReply reply) {
        try {
            if (index == 12) {
                plugin.setImageFormat((ImageFormatOption) args.get(1));
            } else {
                plugin.startRecording((Boolean) args.get(0));
            }
            reply.onSuccess();
        } catch (FlutterError e) {
            reply.onError(e);
        } catch (Exception e) {
            CameraPlugin.replyWithErrorAsync(e, reply);
        }
    }

    /**
     * create (2), stopVideoRecording (18) and the channels CameraPlugin has no method for.
     */
    private void call(List<?> args, Reply reply) {
        try {
            if (index == 2) {
                reply.onSuccess(plugin.create((String) args.get(0), (CameraSettings) args.get(1)));
            } else if (index == 18) {
                reply.onSuccess(plugin.stopRecording());
            } else {
                throw new UnsupportedOperationException("CameraPlugin has no method for CameraApi channel " + index);
            }
        } catch (FlutterError e) {
            reply.onError(e);
        } catch (Exception e) {
            CameraPlugin.replyWithError(e, reply);
        }
    }
}
