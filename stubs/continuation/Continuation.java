// Stand-in for the Kotlin runtime's Continuation: resumed once with a value or a failure result.
package continuation;

public interface Continuation {
    void resumeWith(Object result);
}
