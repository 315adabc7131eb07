/*
 * Wraps a gRPC ManagedChannel and converts between the watch's ConnectionState and gRPC's
 * ConnectivityState by enum constant name, so both enums need matching names or valueOf throws
 * IllegalArgumentException.
 */
package transport;

import connectivity.ConnectionState;

import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;

/**
 * A gRPC channel as the connectivity watch sees it.
 */
public final class ChannelWrapper {
    public final Transport transport;

    public ChannelWrapper(ManagedChannel channel) {
        transport = new Transport(channel);
    }

    public void onStateChange(ConnectionState state, Runnable callback) {
        // gRPC runs the callback once, when the state leaves the given one, so a caller must
        // register again to keep watching.
        transport.channel.notifyWhenStateChanged(ConnectivityState.valueOf(state.name()), callback);
    }

    public static final class Transport {
        public final ManagedChannel channel;

        Transport(ManagedChannel channel) {
            this.channel = channel;
        }

        /**
         * The channel's state, without asking it to connect.
         */
        public ConnectionState currentState() {
            return ConnectionState.valueOf(channel.getState(false).name());
        }
    }
}
