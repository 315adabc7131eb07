package app.jobaction;

/**
 * What a job's action asks next: code 1 completes with the payload, 5 waits for setResult, 6 runs
 * the action again after delayMillis.
 */
public final class JobResult {

    public final Object payload;
    public final int code;
    public final long delayMillis;

    public JobResult(Object payload, int code, long delayMillis) {
        this.payload = payload;
        this.code = code;
        this.delayMillis = delayMillis;
    }

    public static JobResult done() {
        return doneWith(null);
    }

    public static JobResult doneWith(Object payload) {
        return new JobResult(payload, 1, -1L);
    }
}
