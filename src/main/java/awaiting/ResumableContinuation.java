package awaiting;

import java.util.concurrent.CancellationException;

import continuation.Continuation;

import results.ResultFactory;

/**
 * Resumes the waiting continuation with a result, a failure, or a cancellation (a failure with
 * CancellationException).
 */
public final class ResumableContinuation implements Continuation {
    private final Continuation delegate;

    public ResumableContinuation(Continuation delegate) {
        this.delegate = delegate;
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    public void cancel(Throwable cause) {
        CancellationException e = new CancellationException("Continuation cancelled");
        e.initCause(cause);
        resumeWith(ResultFactory.createFailure(e));
    }
}
