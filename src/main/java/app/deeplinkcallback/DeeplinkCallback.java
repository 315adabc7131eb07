/*
 * Callback that receives a resolved Deeplink; DispatchRunnable calls it for deeplink actions.
 */
package app.deeplinkcallback;

import app.deeplinkresult.Deeplink;

public interface DeeplinkCallback {

    void onDeeplink(Deeplink deeplink);
}
