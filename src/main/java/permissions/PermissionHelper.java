package permissions;

/**
 * The camera API host's permission helper; CameraPlugin keeps it and calls nothing on it.
 */
public final class PermissionHelper {
}
