package activityaware;

import app.camera.CameraPlugin;

/**
 * A plug-in told when an activity binding (a CameraPlugin built for the activity and its
 * lifecycle) comes and goes.
 */
public interface ActivityAware {
    void onAttachedToActivity(CameraPlugin binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(CameraPlugin binding);

    void onDetachedFromActivity();
}
