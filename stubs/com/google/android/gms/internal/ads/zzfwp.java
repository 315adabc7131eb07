// Stand-in for the ads SDK's overlay event (Play services internals): zza() the event code,
// zzb() the overlay token, may be empty.
package com.google.android.gms.internal.ads;

public final class zzfwp {
    private final int code;
    private final String token;

    public zzfwp(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int zza() {
        return code;
    }

    public String zzb() {
        return token;
    }
}
