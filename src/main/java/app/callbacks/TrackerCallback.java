/*
 * Callback told when tracker init completes, with a ServiceCallbacks report.
 */
package app.callbacks;

import app.servicecallbacks.ServiceCallbacks;

public interface TrackerCallback {

    void onInitCompleted(ServiceCallbacks report);
}
