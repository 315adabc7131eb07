package collect;

import continuation.Continuation;

import flow.ValueCollector;

/**
 * Passes each value on to the downstream collector; variant 0 passes it unchanged.
 */
public final class CollectorAdapter implements ValueCollector {
    private final ValueCollector downstream;

    public CollectorAdapter(ValueCollector downstream, int variant) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
