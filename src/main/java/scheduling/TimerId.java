package scheduling;

/**
 * Names the timers a WorkQueue runs.
 */
public enum TimerId {
    CONNECTIVITY_ATTEMPT_TIMER
}
