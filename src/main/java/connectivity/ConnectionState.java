package connectivity;

/**
 * The states a channel to the backend goes through.
 */
public enum ConnectionState {
    CONNECTING,
    READY,
    TRANSIENT_FAILURE,
    IDLE,
    SHUTDOWN
}
