/*
 * Groups the per-controller state that every job is handed: a profile on context storage, data
 * points, instance and SDK state, host components built from the config, and the IO queue for
 * follow-up work.
 */
package app.job;

import app.context.AppContext;
import app.datapoints.DataPointManager;
import app.instance.InstanceState;
import app.jobs.TrackerConfig;
import app.jobstate.JobRunState;
import app.profile.Profile;
import app.state.SdkState;
import app.storage.Storage;
import app.threading.TaskQueue;

import android.content.Context;

/** What every job reads: the profile and the states, shared by all jobs of a controller. */
public final class JobParams {

    public final Profile profile;
    public final DataPointManager dataPointManager = new DataPointManager();
    public final InstanceState instanceState;
    public final SdkState sdkState = new SdkState();
    public final AppContext host;
    public final JobRunState state = new JobRunState(TaskQueue.IO);

    /**
     * Package-private, so only JobController builds it; the controller passes itself so
     * InstanceState can reach it.
     */
    JobParams(Context context, JobController controller, TrackerConfig config) {
        profile = new Profile(new Storage(context));
        instanceState = new InstanceState(context, controller);
        host = new AppContext(config);
    }
}
