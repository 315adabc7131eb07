package support;

import common.CameraFeatures;
import focus.AutoFocus;
import properties.CameraInfo;

/**
 * Makes a camera's features. The kind number is the caller's (11: camera features).
 */
public final class FeatureFactory {
    public FeatureFactory(int kind) {
    }

    public CameraFeatures create(CameraInfo cameraProperties) {
        CameraFeatures features = new CameraFeatures();
        features.entries.put("AUTO_FOCUS", new AutoFocus(cameraProperties, false));
        return features;
    }
}
