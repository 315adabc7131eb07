package taskqueue;

import java.util.concurrent.Executor;

import messaging.TaskQueue;

/**
 * A task queue made by the engine: the messages of a handler bound to it run on its executor.
 */
public final class QueueHandle implements TaskQueue {
    public final Executor executor;

    public QueueHandle(Executor executor) {
        this.executor = executor;
    }
}
