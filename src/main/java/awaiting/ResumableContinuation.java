/*
 * Wraps a Kotlin continuation and passes results straight to it. It adds cancel, which resumes the
 * continuation with a CancellationException failure. The delegate keeps its own coroutine context.
 */
package awaiting;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Resumes the waiting continuation with a result, a failure, or a cancellation (a failure with
 * CancellationException).
 */
public final class ResumableContinuation implements Continuation<Object> {
    private final Continuation<Object> delegate;

    public ResumableContinuation(Continuation<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    /**
     * The given cause is chained under the CancellationException, so the waiting code sees it as a
     * cancellation but can still read why.
     */
    public void cancel(Throwable cause) {
        CancellationException e = new CancellationException("Continuation cancelled");
        e.initCause(cause);
        // A Kotlin continuation may be resumed only once, so calling cancel after resumeWith, or
        // the other way round, is a second resumption.
        resumeWith(ResultKt.createFailure(e));
    }
}
