package app.jobstate;

import app.threading.TaskQueue;

/** Where jobs post follow-up work. */
public final class JobRunState {

    public final TaskQueue executor;

    public JobRunState(TaskQueue executor) {
        this.executor = executor;
    }
}
