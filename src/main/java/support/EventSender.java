package support;

import channel.PluginCall;
import messaging.Messenger;
import messaging.StandardMethodCodec;

/**
 * Sends events to Dart as method calls on a channel.
 */
public final class EventSender {
    private final Messenger messenger;

    public EventSender(Messenger messenger) {
        this.messenger = messenger;
    }

    public void send(String channel, String method, Object arguments) {
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new PluginCall(method, arguments)));
    }
}
