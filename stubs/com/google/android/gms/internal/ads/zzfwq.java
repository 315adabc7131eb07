// Stand-in for the ads SDK's overlay event listener (Play services internals).
package com.google.android.gms.internal.ads;

public interface zzfwq {
    void zza(zzfwp event);
}
