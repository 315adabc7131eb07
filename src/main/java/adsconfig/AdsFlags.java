package adsconfig;

import com.google.android.gms.internal.ads.zzbct;

/**
 * The ads flag store the overlay code reads.
 */
public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final zzbct store = new zzbct();
}
