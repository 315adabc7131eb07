/*
 * Starts jobs once each id in their dependency list is complete, tracking ids and dependency
 * checks by name. Every change calls update, which posts evaluate on the Worker queue. evaluate
 * marks the built-in ids, resets updated kind 1 jobs and starts the ready ones. A started job runs
 * doAction on its queue, and handle acts on the result code: it retries, waits for setResult or
 * finishes. finish records the id as complete and posts another evaluate, so completion cascades
 * to dependent jobs.
 */
package app.job;

import app.deeplink.ClickPayloadQueueAction;
import app.deeplink.InstallInstantAppAction;
import app.deeplink.SdkInitDelayAction;
import app.dependency.DependencyResult;
import app.jobaction.JobResult;
import app.jobaction.JobState;
import app.jobs.TrackerConfig;
import app.json.JsonObject;
import app.requests.RequestQueue;
import app.threading.TaskQueue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The tracker's start: runs each added Job on its TaskQueue once every id it depends on is complete.
 * STARTUP and INIT complete when the profile holds its init response, INSTALL once the dependencies do too.
 */
public final class JobController {

    public final JobParams params;
    public final RequestQueue requestQueue;
    final Map<String, JobDependency> dependencies = new HashMap<>();
    final List<Job> jobs = new ArrayList<>();
    final Set<String> completed = new HashSet<>();

    public JobController(Context context, TrackerConfig config) {
        params = new JobParams(context, this, config);
        requestQueue = new RequestQueue(params);
        // Both dependency checks are initialized and registered before the click queue job is
        // added, so its first evaluation already finds them.
        for (JobDependency dependency : new JobDependency[]{
                new SdkInitDelayAction(SdkInitDelayAction.logger, JobIds.CLICKS_DELAY),
                new InstallInstantAppAction(InstallInstantAppAction.logger, JobIds.INSTANT_APP_INSTALL)}) {
            dependency.initialize(params);
            dependencies.put(dependency.id, dependency);
        }
        add(new ClickPayloadQueueAction(ClickPayloadQueueAction.JOB_NAME, JobIds.DEPENDENCIES, 1, TaskQueue.IO,
                ClickPayloadQueueAction.logger));
    }

    public void setInitResponse(JsonObject response) {
        params.profile.init().setResponse(response);
        update();
    }

    public synchronized void add(Job job) {
        job.controller = this;
        jobs.add(job);
        update();
    }

    public void update() {
        // Evaluation always runs on the Worker queue, never on the caller's thread; several
        // updates just queue several evaluations.
        TaskQueue.Worker.post(this::evaluate);
    }

    public void runOnPrimaryThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    synchronized void evaluate() {
        // INSTALL is added at most once, and only when every registered check reports complete.
        // Example: if the clicks delay check returns delayed(500), INSTALL waits and evaluate runs
        // again 500 ms later.
        if (params.profile.init().isReady()) {
            completed.addAll(Arrays.asList(JobIds.STARTUP, JobIds.INIT));
            if (!completed.contains(JobIds.INSTALL) && isReady(dependencies.keySet())) {
                completed.add(JobIds.INSTALL);
                synchronized (params.sdkState) {
                    params.sdkState.started = true;
                }
            }
        }
        for (Job job : jobs) {
            // A kind 1 job that was updated since it last ran goes back to Pending, so it can
            // start again in this same pass.
            if (job.state == JobState.Complete && job.kind == 1 && job.updated) {
                job.state = JobState.Pending;
            }
            if (job.state == JobState.Pending && isReady(job.dependencies)) {
                start(job);
            }
        }
    }

    /**
     * Ids with a registered check are asked each time; any other id must already be in completed.
     * The first failing id ends the scan, and an empty list is ready.
     */
    boolean isReady(Collection<String> ids) {
        for (String id : ids) {
            JobDependency dependency = dependencies.get(id);
            if (dependency == null) {
                if (!completed.contains(id)) {
                    return false;
                }
                continue;
            }
            DependencyResult result = dependency.checkDependency(params);
            // A delay of 0 or more schedules another evaluate; pending returns -1 and waits for a
            // later update.
            if (result.delayMillis >= 0) {
                TaskQueue.Worker.executor.schedule(this::evaluate, result.delayMillis, TimeUnit.MILLISECONDS);
            }
            if (!result.complete) {
                return false;
            }
            dependency.onDependencyResult(params, true);
        }
        return true;
    }

    void start(Job job) {
        job.state = JobState.Running;
        job.updated = false;
        job.attempts = 0;
        job.startTimeMillis = System.currentTimeMillis();
        // A job whose action is already complete finishes at once, with success false and no
        // payload.
        job.resetState(params);
        long timeout = job.prepare(params).millis;
        if (job.isActionComplete(params)) {
            finish(job, null, false, false);
            return;
        }
        // Example: if prepare returns 10000, finish runs with wasTimeout true after 10 s unless
        // the job completes first.
        if (timeout > 0) {
            job.timeout = TaskQueue.Worker.executor.schedule(() -> finish(job, null, false, true), timeout,
                    TimeUnit.MILLISECONDS);
        }
        // Worker jobs make their first attempt inline, since evaluate already runs on Worker; jobs
        // on other queues have it scheduled with no delay.
        if (job.queue == TaskQueue.Worker) {
            attempt(job);
        } else {
            run(job, 0);
        }
    }

    void run(Job job, long delayMillis) {
        job.queue.executor.schedule(() -> attempt(job), delayMillis, TimeUnit.MILLISECONDS);
    }

    void attempt(Job job) {
        // A job that has finished in the meantime, for example by its timeout, is not attempted;
        // attempts are counted from 1.
        if (job.isRunning()) {
            handle(job, job.doAction(params, ++job.attempts));
        }
    }

    synchronized void handle(Job job, JobResult result) {
        // Code 5 leaves the job running until setResult; code 6 retries after delayMillis, with -1
        // treated as 0; any other code finishes the job with success.
        if (!job.isRunning() || result.code == 5) {
            return;
        }
        if (result.code == 6) {
            run(job, Math.max(0L, result.delayMillis));
        } else {
            finish(job, result.payload, true, false);
        }
    }

    synchronized void setResult(Job job, JobResult result, JobState state) {
        if (job.isRunning()) {
            job.state = state;
            handle(job, result);
        }
    }

    synchronized void finish(Job job, Object payload, boolean success, boolean wasTimeout) {
        // Only the first finish of a run counts; later calls from a timeout, a result or setResult
        // return here.
        if (!job.isRunning()) {
            return;
        }
        job.state = JobState.Complete;
        if (job.timeout != null) {
            job.timeout.cancel(false);
        }
        // The id enters completed before the callback and the update, so the next evaluation can
        // start the jobs that depend on it.
        completed.add(job.id);
        job.onActionComplete(params, payload, success, wasTimeout);
        update();
    }
}
