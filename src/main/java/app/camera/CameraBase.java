package app.camera;

/**
 * Common base of the camera classes; it holds nothing of its own yet.
 */
public abstract class CameraBase {
}
