/*
 * Connects a named messenger channel to an ApiHandler. Each incoming message is decoded with the
 * codec. The handler answers through a ListReply, which encodes a success as [result] and an error
 * as [code, message, details]. Setting a null handler unregisters the channel.
 */
package channel;

import messaging.BinaryReply;
import messaging.Messenger;
import messaging.StandardMethodCodec;
import messaging.TaskQueue;
import plugin.ApiHandler;
import plugin.AsyncReply;
import plugin.FlutterError;
import plugin.Reply;

import java.util.Arrays;
import java.util.Collections;

/**
 * A basic message channel: each message is decoded with the codec and handed to the handler,
 * whose answer goes back as a list: [result], or [code, message, details] for an error.
 */
public final class ApiChannel {
    public final Messenger messenger;
    public final String name;
    public final StandardMethodCodec codec;
    public final TaskQueue taskQueue;

    public ApiChannel(Messenger messenger, String name, StandardMethodCodec codec, TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setHandler(final ApiHandler handler) {
        if (handler == null) {
            // A null handler removes the registration, so later messages on this name reach no
            // handler.
            messenger.setMessageHandler(name, null, taskQueue);
            return;
        }
        // Each message gets its own ListReply around the messenger's reply, so one answer goes
        // back per message.
        messenger.setMessageHandler(name, (message, reply) -> handler.onMessage(codec.decodeMessage(message), new ListReply(reply)), taskQueue);
    }

    public final class ListReply implements Reply, AsyncReply {
        private final BinaryReply reply;

        ListReply(BinaryReply reply) {
            this.reply = reply;
        }

        @Override
        public void onSuccess(Object result) {
            // The result goes back wrapped in a one-element list; null gives [null].
            reply.reply(codec.encodeMessage(Collections.singletonList(result)));
        }

        @Override
        public void onSuccess() {
            onSuccess(null);
        }

        @Override
        public void onError(FlutterError error) {
            // Errors become a three-element list of tag, message and payload, so the receiver can
            // tell them from a one-element success.
            reply.reply(codec.encodeMessage(Arrays.asList(error.tag, error.getMessage(), error.payload)));
        }
    }
}
