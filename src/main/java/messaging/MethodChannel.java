/*
 * Registers a handler with the messenger under the channel name. Incoming bytes are decoded by the
 * codec into a call, the handler answers through a CallResult, and each answer is encoded into the
 * reply envelope.
 */
package messaging;

import channel.CallResult;

/**
 * A named channel for method calls: decodes each incoming call, hands it to the handler and
 * encodes the handler's answer as the reply.
 */
public final class MethodChannel {
    public final Messenger messenger;
    public final String name;
    public final StandardMethodCodec codec;
    public final TaskQueue taskQueue;

    public MethodChannel(Messenger messenger, String name, StandardMethodCodec codec, TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /**
     * A null handler unregisters the channel.
     */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        // Unregisters with the same task queue that registration uses.
        if (handler == null) {
            messenger.setMessageHandler(name, null, taskQueue);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                // A corrupted call makes decodeMethodCall throw IllegalArgumentException, which
                // the catch below turns into an error reply.
                handler.onMethodCall(codec.decodeMethodCall(message), new CallResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(Object details, String code, String message) {
                        // CallResult takes details first, but the envelope is written as code,
                        // message, details.
                        reply.reply(codec.encodeErrorEnvelope(code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        // A null reply is the empty reply that marks the method as not
                        // implemented.
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // An uncaught runtime exception becomes an error envelope with code "error" and
                // the exception's message.
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }, taskQueue);
    }
}
