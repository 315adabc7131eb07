package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.internal.MapViewDelegate;

import errors.RemoteCallException;

import host.HostActivity;

import java.util.HashSet;

import maps.MapDelegateProxy;

import messaging.ResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.MapViewController;
import state.DelegateState;
import util.Handle;

@RunWith(RobolectricTestRunner.class)
public class ActivityBindingTest {
    @Test
    public void bindingKeepsListenersAndRestoresLiveMapViews() {
        CameraPlugin binding = new CameraPlugin(Robolectric.buildActivity(HostActivity.class).get(), null);
        ResultListener listener = (requestCode, resultCode, data) -> true;
        binding.addListener(listener);
        binding.addListener(listener);
        assertEquals(1, ((HashSet<?>) binding.listeners).size());
        binding.removeListener(listener);
        assertTrue(((HashSet<?>) binding.listeners).isEmpty());

        MapDelegateProxy proxy = new MapDelegateProxy(new MapViewDelegate(bundle("camera", "remote")), MapViewDelegate.DESCRIPTOR);
        MapViewController destroyed = new MapViewController(new DelegateState(null, bundle("tilt", "destroyed")));
        destroyed.destroyed = true;
        HashSet<MapViewController> mapViews = (HashSet<MapViewController>) binding.camera;
        mapViews.add(new MapViewController(new DelegateState(new Handle(proxy), null)));
        mapViews.add(new MapViewController(new DelegateState(null, bundle("zoom", "saved"))));
        mapViews.add(destroyed);

        Bundle bundle = bundle("kept", "yes");
        binding.restoreState(bundle);
        assertEquals("remote", bundle.getString("camera"));
        assertEquals("saved", bundle.getString("zoom"));
        assertEquals("yes", bundle.getString("kept"));
        assertFalse(bundle.containsKey("tilt"));

        MapDelegateProxy dead = new MapDelegateProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException();
            }
        }, "dead");
        mapViews.add(new MapViewController(new DelegateState(new Handle(dead), null)));
        assertThrows(RemoteCallException.class, () -> binding.restoreState(new Bundle()));
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
