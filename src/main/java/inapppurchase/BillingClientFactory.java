package inapppurchase;

import android.content.Context;

import com.google.android.gms.billing.BillingClient;

public final class BillingClientFactory {
    public BillingClient createBillingClient(Context context) {
        return new BillingClient(context);
    }
}
