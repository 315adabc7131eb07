// Stand-in for the ads SDK's flag definitions (Play services internals): each flag has a default.
package com.google.android.gms.internal.ads;

public final class zzbcv {
    /** Whether an overlay event keeps the stored token instead of taking the event's. */
    public static final zzbcv zzle = new zzbcv(Boolean.FALSE);

    public final Object defaultValue;

    zzbcv(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
