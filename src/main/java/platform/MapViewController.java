package platform;

import state.DelegateState;

/**
 * Controls one platform map view; once destroyed its state is no longer saved.
 */
public final class MapViewController {
    public boolean destroyed;
    public final MapView mapView;

    public MapViewController(DelegateState delegateState) {
        mapView = new MapView(delegateState);
    }

    public static final class MapView {
        public final DelegateState delegateState;

        MapView(DelegateState delegateState) {
            this.delegateState = delegateState;
        }
    }
}
