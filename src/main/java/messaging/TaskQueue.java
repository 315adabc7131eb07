package messaging;

/**
 * A queue that handlers can be bound to so their messages run off the platform thread.
 */
public interface TaskQueue {
}
