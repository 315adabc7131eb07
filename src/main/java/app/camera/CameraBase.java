package app.camera;

/**
 * Base of CameraDefaults; it holds nothing of its own.
 */
public abstract class CameraBase {
}
