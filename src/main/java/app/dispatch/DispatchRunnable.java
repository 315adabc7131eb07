/*
 * Delivers a resolved Deeplink to the callback of the action held in job, chosen by variant, so
 * that the delivery can be posted as a Runnable.
 */
package app.dispatch;

import app.deeplink.DeferredDeeplinkAction;
import app.deeplink.StandardDeeplinkAction;
import app.deeplinkresult.Deeplink;

/** Variant 10 hands the Deeplink to a DeferredDeeplinkAction's callback, 11 to a StandardDeeplinkAction's. */
public final class DispatchRunnable implements Runnable {

    final int variant;
    final Object job;
    final Deeplink deeplink;

    public DispatchRunnable(int variant, Object job, Deeplink deeplink) {
        this.variant = variant;
        this.job = job;
        this.deeplink = deeplink;
    }

    @Override
    public void run() {
        // The variant decides how job is cast; any value other than 10 or 11 does nothing.
        if (variant == 10) {
            ((DeferredDeeplinkAction) job).callback.onDeeplink(deeplink);
        } else if (variant == 11) {
            ((StandardDeeplinkAction) job).callback.onDeeplink(deeplink);
        }
    }
}
