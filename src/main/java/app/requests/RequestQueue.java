/*
 * Runs the controller's attribution requests on the IO queue, each with the same JobParams.
 */
package app.requests;

import app.attributionrequest.AttributionRequest;
import app.job.JobParams;
import app.threading.TaskQueue;

/** The controller's requests, run on the IO queue. */
public final class RequestQueue {

    final JobParams params;

    public RequestQueue(JobParams params) {
        this.params = params;
    }

    public void submit(AttributionRequest request) {
        // The IO queue has one thread, so requests run one at a time in the order they were
        // submitted.
        TaskQueue.IO.post(() -> request.execute(params));
    }
}
