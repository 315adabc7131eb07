/*
 * Makes a new BillingClient for the given context on each call.
 */
package inapppurchase;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

public final class BillingClientFactory {
    public BillingClient createBillingClient(Context context) {
        return new BillingClient(context);
    }
}
