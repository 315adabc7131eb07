/*
 * Queues wrapped tasks and hands at most one at a time to the underlying executor. Each wrapper
 * calls next when its task ends, even by exception, and next submits the following task.
 */
package installreferrer;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another, in the order given, on the underlying executor.
 */
public final class SerialExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor executor, int variant) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
        // Starts the chain only when idle; otherwise the running task's wrapper picks this task
        // up.
        if (active == null) {
            next();
        }
    }

    private synchronized void next() {
        // active becomes null when the queue is empty, so the next execute restarts the chain.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
