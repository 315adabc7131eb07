// Stand-in for the Flutter engine's Dart side: it routes each message sent on a channel to the
// handler registered for that channel (on the handler's task queue when it has one) and hands the
// handler's reply back to the sender. A channel without a handler gets an empty reply.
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

    public void registerHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else if (taskQueue == null) {
            handlers.put(channel, handler);
        } else {
            handlers.put(channel, (message, reply) -> ((QueueHandle) taskQueue).executor.execute(() -> handler.onMessage(message, reply)));
        }
    }

    public void dispatchMessage(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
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
