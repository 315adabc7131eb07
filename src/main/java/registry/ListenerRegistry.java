package registry;

/**
 * The camera API host's listener registry; CameraPlugin keeps it and calls nothing on it.
 */
public final class ListenerRegistry {
}
