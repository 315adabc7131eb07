package app.queueprocessing;

import app.job.JobParams;
import app.jobaction.JobResult;
import app.log.Logger;
import app.network.NetworkResponse;
import app.payload.Payload;
import app.payload.PayloadQueue;
import app.time.TimeUtil;

import android.net.Uri;
import android.util.Pair;

public final class QueueProcessor {

    /**
     * Sends the oldest payload: a sent one, or one with no URL, leaves the queue; a failed one stays
     * and is retried after attempt seconds, the Boolean saying the attempt count advances.
     */
    public static Pair<Boolean, JobResult> processQueue(Logger logger, int attempt, JobParams job, PayloadQueue queue) {
        Payload payload = queue.peek();
        if (payload == null) {
            return new Pair<>(false, JobResult.done());
        }
        if (Uri.EMPTY.equals(payload.uri)) {
            logger.trace("Payload has no URL, dropped");
        } else {
            NetworkResponse response = payload.send(job.instanceState.context, attempt,
                    job.profile.init().getResponse().networking.timeoutMillis());
            logger.traceDetails(response.details);
            if (!response.success) {
                logger.trace("Send failed, retrying");
                return new Pair<>(true, new JobResult(null, 6, TimeUtil.secondsToMillis(attempt)));
            }
        }
        queue.remove(payload);
        return new Pair<>(false, queue.count() > 0 ? new JobResult(null, 6, 0L) : JobResult.done());
    }
}
