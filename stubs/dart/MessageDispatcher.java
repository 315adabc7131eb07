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
    private final Map<String, TaskQueue> queues = new ConcurrentHashMap<>();

    /**
     * A null handler removes the channel's handler.
     */
    public void registerHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            queues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        if (taskQueue != null) {
            queues.put(channel, taskQueue);
        } else {
            queues.remove(channel);
        }
    }

    public void dispatchMessage(String channel, final ByteBuffer message, BinaryReply callback) {
        final BinaryMessageHandler handler = handlers.get(channel);
        final BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        TaskQueue queue = queues.get(channel);
        if (queue == null) {
            handler.onMessage(message, reply);
        } else {
            ((QueueHandle) queue).executor.execute(() -> handler.onMessage(message, reply));
        }
    }

    public QueueHandle createTaskQueue(TaskQueueOptions options) {
        return new QueueHandle(Executors.newSingleThreadExecutor());
    }
}
