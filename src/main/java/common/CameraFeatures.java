package common;

import focus.AutoFocus;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera's features by name; each is applied to every capture request.
 */
public final class CameraFeatures {
    public final Map<String, AutoFocus> entries = new HashMap<>();
}
