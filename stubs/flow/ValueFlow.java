// Stand-in for kotlinx.coroutines' Flow: emit passes each value of the flow to the collector
// (collect under another name) and returns Unit or COROUTINE_SUSPENDED.
package flow;

import continuation.Continuation;

public interface ValueFlow {
    Object emit(ValueCollector collector, Continuation continuation);
}
