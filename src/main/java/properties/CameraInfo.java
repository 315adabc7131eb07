package properties;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * A camera's name and characteristics; a name the device does not have throws.
 */
public final class CameraInfo {
    public final String name;
    public final CameraManager manager;
    public final CameraCharacteristics characteristics;

    public CameraInfo(String name, CameraManager manager) throws CameraAccessException {
        this.name = name;
        this.manager = manager;
        characteristics = manager.getCameraCharacteristics(name);
    }
}
