package app.camera;

import android.hardware.camera2.impl.CameraCaptureSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * Robolectric's capture session runs no captures, so there is none to abort; its own
 * abortCaptures reaches parts of the session it never builds.
 */
@Implements(CameraCaptureSessionImpl.class)
public class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {
    @Implementation
    protected void abortCaptures() {
    }
}
