package app.job;

import app.dependency.DependencyResult;
import app.dependencyinit.InitStatus;
import app.log.Logger;

/**
 * A condition that jobs name by id in their dependency lists; the controller checks it each time it
 * looks at a dependent job.
 */
public abstract class JobDependency {

    public final String id;

    public JobDependency(Logger logger, String id) {
        this.id = id;
    }

    public abstract DependencyResult checkDependency(JobParams job);

    public abstract InitStatus initialize(JobParams job);

    public void onDependencyResult(JobParams job, boolean success) {
    }
}
