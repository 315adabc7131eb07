package focus;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import properties.CameraInfo;

/**
 * The auto-focus feature: continuous video focus while recording, continuous picture focus
 * otherwise, and off for a fixed-focus lens (no minimum focus distance).
 */
public final class AutoFocus {
    private final CameraInfo cameraProperties;
    private final boolean recordingMode;

    public AutoFocus(CameraInfo cameraProperties, boolean recordingMode) {
        this.cameraProperties = cameraProperties;
        this.recordingMode = recordingMode;
    }

    public void updateBuilder(CaptureRequest.Builder builder) {
        Float minFocusDistance = cameraProperties.characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        int mode;
        if (minFocusDistance == null || minFocusDistance == 0) {
            mode = CaptureRequest.CONTROL_AF_MODE_OFF;
        } else if (recordingMode) {
            mode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
        } else {
            mode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        }
        builder.set(CaptureRequest.CONTROL_AF_MODE, mode);
    }
}
