package messaging;

import plugin.ImageStreamHandler;

/**
 * An event channel: Dart's "listen" and "cancel" calls reach the handler, and each event goes to
 * Dart as a success envelope on the channel.
 */
public final class StreamChannel {
    public final Messenger messenger;
    public final String name;

    public StreamChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(final ImageStreamHandler handler) {
        new MethodChannel(messenger, name, StandardMethodCodec.INSTANCE, null).setMethodCallHandler((call, result) -> {
            if ("listen".equals(call.first)) {
                handler.onListen(this);
            } else if ("cancel".equals(call.first)) {
                handler.onCancel();
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }

    public void send(Object event) {
        messenger.send(name, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event));
    }
}
