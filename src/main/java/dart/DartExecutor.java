/*
 * Implements the messenger by passing each call straight to the dispatcher. Sends go to
 * dispatchMessage, handler registrations to registerHandler and task-queue requests to
 * createTaskQueue, so the executor keeps no state beyond that dispatcher.
 */
package dart;

import java.nio.ByteBuffer;

import messaging.BinaryMessageHandler;
import messaging.BinaryMessenger;
import messaging.BinaryReply;
import messaging.TaskQueue;
import messaging.TaskQueueOptions;
import taskqueue.QueueHandle;

/**
 * The messenger between the platform side and Dart: hands every call on to the engine's dispatcher.
 */
public final class DartExecutor implements BinaryMessenger {
    public final MessageDispatcher dispatcher;

    public DartExecutor(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        // Sends with no reply callback, passed on as null.
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        dispatcher.dispatchMessage(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        // Registers with no task queue, passed on as null.
        setMessageHandler(channel, handler, null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        dispatcher.registerHandler(channel, handler, taskQueue);
    }

    @Override
    public QueueHandle makeBackgroundTaskQueue(TaskQueueOptions options) {
        return dispatcher.createTaskQueue(options);
    }
}
