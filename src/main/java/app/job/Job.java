package app.job;

import app.jobaction.JobResult;
import app.jobaction.JobState;
import app.jobaction.JobTimeout;
import app.log.Logger;
import app.threading.TaskQueue;

import java.util.List;
import java.util.concurrent.Future;

/** A unit of tracker work; kind 1 jobs run again when updated after completing. */
public abstract class Job {

    public final String id;
    final List<String> dependencies;
    final int kind;
    final TaskQueue queue;
    public final long creationTimeMillis = System.currentTimeMillis();
    public volatile long startTimeMillis;
    volatile JobState state = JobState.Pending;
    volatile boolean updated;
    int attempts;
    Future<?> timeout;
    JobController controller;

    public Job(String id, List dependencies, int kind, TaskQueue queue, Logger logger) {
        this.id = id;
        this.dependencies = dependencies;
        this.kind = kind;
        this.queue = queue;
    }

    public abstract JobTimeout prepare(JobParams job);

    public abstract JobResult doAction(JobParams job, int attemptCount);

    /** success is false when the action was skipped or timed out. */
    public abstract void onActionComplete(JobParams job, Object payload, boolean success, boolean wasTimeout);

    public abstract void resetState(JobParams job);

    public abstract boolean isActionComplete(JobParams job);

    public final void update() {
        updated = true;
        controller.update();
    }

    public final boolean isRunning() {
        return state == JobState.Running || state == JobState.RunningAsync;
    }

    public final JobController getController() {
        return controller;
    }

    /** Hands a result to a job that is still running, such as one waiting after code 5. */
    public final void setResult(JobResult result, JobState state) {
        controller.setResult(this, result, state);
    }
}
