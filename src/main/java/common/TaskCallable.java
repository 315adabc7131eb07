package common;

import app.camera.CameraPlugin;

import client.ClientInfo;

import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;

import java.util.concurrent.Callable;

import scheduling.WorkQueue;
import transport.ChannelWrapper;

/**
 * Background work for a CameraPlugin; variant 5, the only one the plugin uses, opens the channel
 * to the plugin's ClientInfo address and starts watching its connectivity on the plugin's WorkQueue.
 */
public final class TaskCallable implements Callable<Object> {
    private final CameraPlugin plugin;

    public TaskCallable(CameraPlugin plugin, int variant) {
        this.plugin = plugin;
    }

    @Override
    public Object call() {
        ClientInfo clientInfo = (ClientInfo) plugin.imageStreamChannel;
        // The Netty builder by name: with Android classes present, gRPC's provider lookup only
        // knows the unshaded transports.
        final ChannelWrapper channel = new ChannelWrapper(
                NettyChannelBuilder.forTarget(clientInfo.host + ":" + clientInfo.port).usePlaintext().build());
        ((WorkQueue) plugin.scheduler).execute(() -> plugin.onConnectivityChanged(channel));
        return channel;
    }
}
