package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.Handle;

/**
 * Runs its tasks one at a time, in order, on a single thread of its own.
 */
public final class WorkQueue implements Executor {
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "WorkQueue");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Handle schedule(TimerId timerId, long delayMillis, Runnable task) {
        return new Handle(executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS));
    }
}
