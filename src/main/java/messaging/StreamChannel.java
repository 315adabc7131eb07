package messaging;

import channel.PluginCall;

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
        final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        messenger.setMessageHandler(name, (message, reply) -> {
            PluginCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.first)) {
                handler.onListen(this);
            } else if ("cancel".equals(call.first)) {
                handler.onCancel();
            } else {
                reply.reply(null);
                return;
            }
            reply.reply(codec.encodeSuccessEnvelope(null));
        });
    }

    public void send(Object event) {
        messenger.send(name, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event));
    }
}
