package remote;

import app.camera.CameraPlugin;

import scheduling.WorkQueue;
import transport.ChannelWrapper;

/**
 * Work of the connectivity watch. Variant 1 is the connect-attempt timer: it forgets its own
 * handle and makes the channel drop any attempt and connect again at once. Variant 2 follows a
 * state change: it watches the channel again on the plugin's WorkQueue.
 */
public final class StateTask implements Runnable {
    private final CameraPlugin plugin;
    private final ChannelWrapper channel;
    private final int variant;

    public StateTask(CameraPlugin plugin, ChannelWrapper channel, int variant) {
        this.plugin = plugin;
        this.channel = channel;
        this.variant = variant;
    }

    @Override
    public void run() {
        if (variant == 1) {
            plugin.renderer = null;
            channel.transport.channel.resetConnectBackoff();
            channel.transport.channel.enterIdle();
            channel.transport.channel.getState(true);
        } else {
            ((WorkQueue) plugin.scheduler).execute(() -> plugin.onConnectivityChanged(channel));
        }
    }
}
