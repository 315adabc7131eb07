// Stand-in for the Flutter engine's Dart side: a message the platform sends on a channel goes to
// the handler the Dart side set for it, and a message the Dart side sends goes to the handler the
// platform registered (on the handler's task queue when it has one); the handler's reply goes back
// to the sender. A channel without a handler gets an empty reply.
package dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import messaging.BinaryMessageHandler;
import messaging.BinaryReply;
import messaging.TaskQueue;
import messaging.TaskQueueOptions;
import taskqueue.QueueHandle;

public final class MessageDispatcher {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();

    public void registerHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else if (taskQueue == null) {
            handlers.put(channel, handler);
        } else {
            handlers.put(channel, (message, reply) -> ((QueueHandle) taskQueue).executor.execute(() -> handler.onMessage(message, reply)));
        }
    }

    /** The platform sends to the Dart side. */
    public void dispatchMessage(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    /** The Dart side's handler for what the platform sends on channel. */
    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The Dart side sends to the platform. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(handlers.get(channel), message, callback);
    }

    private static void deliver(BinaryMessageHandler handler, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public QueueHandle createTaskQueue(TaskQueueOptions options) {
        return new QueueHandle(Executors.newSingleThreadExecutor());
    }
}
