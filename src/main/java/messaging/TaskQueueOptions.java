/*
 * Declares a final options type that has no fields and no methods.
 */
package messaging;

public final class TaskQueueOptions {
}
