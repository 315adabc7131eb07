// Stand-in for the Play billing service's client. It connects at once and answers every launched
// purchase as unpaid: nothing here ever makes a purchase succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public final class BillingClient {
    public static final int OK = 0;
    public static final String UNPAID = "UNPAID";

    private boolean ready;

    public BillingClient(Context context) {
    }

    public int startConnection() {
        ready = true;
        return OK;
    }

    public boolean isReady() {
        return ready;
    }

    public String launchBillingFlow(Activity activity, String productId) {
        return UNPAID;
    }

    public void endConnection() {
        ready = false;
    }
}
