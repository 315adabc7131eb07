// Stand-in for the Play billing service's client. It connects at once and records each launched
// purchase as unpaid: nothing here ever makes a purchase succeed.
package com.google.android.gms.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BillingClient {
    public static final int OK = 0;
    public static final String UNPAID = "UNPAID";

    private final Context context;
    private final Map<String, String> purchases = new HashMap<>();
    private boolean ready;

    public BillingClient(Context context) {
        this.context = context;
    }

    public int startConnection() {
        ready = true;
        return OK;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Gives the purchase's state after the flow: unpaid.
     */
    public synchronized String launchBillingFlow(Activity activity, String productId) {
        purchases.putIfAbsent(productId, UNPAID);
        return purchases.get(productId);
    }

    public void endConnection() {
        ready = false;
    }
}
