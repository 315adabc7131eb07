/*
 * Abstract CameraBase subclass that adds only a DEFAULT constant of zero.
 */
package app.camera;

public abstract class CameraDefaults extends CameraBase {
    public static final int DEFAULT = 0;
}
