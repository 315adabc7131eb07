/*
 * Provides two background task queues, each backed by its own single-thread scheduled executor.
 */
package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The tracker's background threads, one each. */
public enum TaskQueue {
    Worker, IO;

    /**
     * Each constant creates its executor when the enum is initialized; the daemon threads, named
     * e.g. "TrackerIO", do not keep the process alive.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Tracker" + name());
        thread.setDaemon(true);
        return thread;
    });

    public void post(Runnable task) {
        // With a single thread, tasks posted to one queue run in order, one at a time.
        executor.execute(task);
    }
}
