// Stand-in for the Kotlin runtime's coroutine markers: COROUTINE_SUSPENDED means "suspended, resumed later".
package intrinsics;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
