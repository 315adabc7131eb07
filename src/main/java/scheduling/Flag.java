package scheduling;

/**
 * A condition a scheduled upload waits for.
 */
public enum Flag {
    DEVICE_IDLE
}
