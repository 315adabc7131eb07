package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class QueueExecutors {
    /**
     * For blocking work that must stay off the work queue's thread.
     */
    public static final Executor BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Background");
        thread.setDaemon(true);
        return thread;
    });

    private QueueExecutors() {
    }
}
