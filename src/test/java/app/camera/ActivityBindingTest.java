/*
 * Checks, under Robolectric, a CameraPlugin built on a HostActivity and used as an activity
 * binding. The single test first sends a real activity result through the shadow activity to the
 * registered listeners. It then fills the plugin's camera set with map view controllers in three
 * states and reads back the bundle that restoreState fills. Last, it adds a controller whose
 * remote delegate fails every transaction.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.internal.MapViewDelegate;

import errors.RemoteCallException;

import host.HostActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CameraPlugin binding = new CameraPlugin(activity, null);
        List<Integer> results = new ArrayList<>();
        // The kept listener records the request code as given, and the removed one records it
        // negated, so a call to the removed listener would show up as a negative entry.
        ResultListener listener = (requestCode, resultCode, data) -> results.add(requestCode);
        ResultListener removed = (requestCode, resultCode, data) -> results.add(-requestCode);
        binding.addListener(listener);
        // Adding the same listener twice still leaves one entry, because the listeners are held in
        // a HashSet, as the size check of 1 shows.
        binding.addListener(listener);
        binding.addListener(removed);
        binding.removeListener(removed);
        assertEquals(1, ((HashSet<?>) binding.listeners).size());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // The shadow hands the result for request code 7 back to the activity, and the binding is
        // expected to pass it only to the kept listener, giving [7].
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of(7), results);

        // The remote delegate's state holds camera=remote, which restoreState is expected to copy
        // into the bundle through the proxy.
        MapDelegateProxy proxy = new MapDelegateProxy(new MapViewDelegate(bundle("camera", "remote")), MapViewDelegate.DESCRIPTOR);
        MapViewController destroyed = new MapViewController(new DelegateState(null, bundle("tilt", "destroyed")));
        // Marked destroyed, this controller's saved "tilt" entry must stay out of the bundle.
        destroyed.destroyed = true;
        HashSet<MapViewController> mapViews = (HashSet<MapViewController>) binding.camera;
        mapViews.add(new MapViewController(new DelegateState(new Handle(proxy), null)));
        mapViews.add(new MapViewController(new DelegateState(null, bundle("zoom", "saved"))));
        mapViews.add(destroyed);

        Bundle bundle = bundle("kept", "yes");
        // restoreState writes into the bundle it is given: the live delegate adds "camera", the
        // saved state adds "zoom", the destroyed controller adds nothing, and the existing "kept"
        // entry survives.
        binding.restoreState(bundle);
        assertEquals("remote", bundle.getString("camera"));
        assertEquals("saved", bundle.getString("zoom"));
        assertEquals("yes", bundle.getString("kept"));
        assertFalse(bundle.containsKey("tilt"));

        // Every transaction on this binder throws RemoteException, so any call made through the
        // proxy fails.
        MapDelegateProxy dead = new MapDelegateProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException();
            }
        }, "dead");
        mapViews.add(new MapViewController(new DelegateState(new Handle(dead), null)));
        // Once a controller with the failing delegate is in the set, restoreState is expected to
        // raise RemoteCallException.
        assertThrows(RemoteCallException.class, () -> binding.restoreState(new Bundle()));
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
