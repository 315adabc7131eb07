package collect;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes each value on to the downstream collector; variant 0 passes it unchanged.
 */
public final class CollectorAdapter implements FlowCollector {
    private final FlowCollector downstream;

    public CollectorAdapter(FlowCollector downstream, int variant) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
