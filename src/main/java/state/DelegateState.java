package state;

import android.os.Bundle;

import util.Handle;

/**
 * A map view's state: its live delegate in the Maps service once it has one, else the bundle it
 * was last saved to.
 */
public final class DelegateState {
    public Handle delegate;
    public Bundle savedState;

    public DelegateState(Handle delegate, Bundle savedState) {
        this.delegate = delegate;
        this.savedState = savedState;
    }
}
