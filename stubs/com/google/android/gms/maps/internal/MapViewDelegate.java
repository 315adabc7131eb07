// Stand-in for the Maps service's map view delegate, reached through a Binder. It answers the
// save-state transaction: it reads the caller's bundle, adds its own saved state and sends the
// bundle back.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

public final class MapViewDelegate extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapViewDelegate";
    public static final int SAVE_STATE = 7;

    public final Bundle state;

    public MapViewDelegate(Bundle state) {
        this.state = state;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != SAVE_STATE) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle bundle = data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : new Bundle();
        bundle.putAll(state);
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
        return true;
    }
}
