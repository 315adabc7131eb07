// Stand-in for the Maps SDK's parcel helper: writes an optional Bundle as a presence flag and the
// bundle.
package com.google.android.gms.internal.maps;

import android.os.Bundle;
import android.os.Parcel;

public final class zzc {
    private zzc() {
    }

    public static void zzd(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }
}
