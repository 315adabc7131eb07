// Stand-in for kotlinx.coroutines' FlowCollector: takes one value of a flow.
package flow;

import continuation.Continuation;

public interface ValueCollector {
    Object emit(Object value, Continuation continuation);
}
