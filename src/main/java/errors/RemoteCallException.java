package errors;

import android.os.RemoteException;

/**
 * A failed call into a remote service, unchecked.
 */
public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
