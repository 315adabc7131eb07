package messaging;

import java.nio.ByteBuffer;

import taskqueue.QueueHandle;

/**
 * Sends binary messages on named channels and routes the ones that arrive to their handlers.
 * BinaryMessenger is the same interface under the name the plug-ins use.
 */
public interface Messenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    QueueHandle makeBackgroundTaskQueue(TaskQueueOptions options);
}
