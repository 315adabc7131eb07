// Stand-in for the ads SDK's flag store (Play services internals): the values set on it, else
// each flag's default.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class zzbct {
    public final Map<zzbcv, Object> values = new ConcurrentHashMap<>();

    public Object zza(zzbcv flag) {
        return values.getOrDefault(flag, flag.defaultValue);
    }
}
