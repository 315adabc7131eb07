/*
 * Checks the connectivity-attempt timer of a CameraPlugin built on a WorkQueue and a channel to a
 * local server socket. Channel states are read back from log lines tagged GrpcCallProvider. The
 * test runs StateTask twice, once directly while the channel is IDLE and once on the queue while
 * it is CONNECTING, and expects each run to leave a new timer handle in plugin.renderer. A later
 * TRANSIENT_FAILURE must cancel that timer and clear the field.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.ClientInfo;

import com.google.android.gms.tasks.Task;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.CallSettings;
import remote.StateTask;
import scheduling.TimerId;
import scheduling.WorkQueue;
import transport.ChannelWrapper;
import util.Handle;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityWatchTest {
    // A server that accepts and never answers keeps the channel CONNECTING until it drops it.
    @Test
    public void timerTaskConnectsAndTimerLivesOnlyWhileConnecting() throws Exception {
        // Port 0 picks a free port, with a backlog of 1 on the loopback address only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            WorkQueue queue = new WorkQueue();
            CameraPlugin plugin = new CameraPlugin(queue, RuntimeEnvironment.getApplication(),
                    new ClientInfo("127.0.0.1", server.getLocalPort()), new CallSettings());
            // plugin.messenger holds a Task whose result is the ChannelWrapper.
            Task<?> task = (Task<?>) plugin.messenger;
            await(task::isComplete);
            ChannelWrapper channel = (ChannelWrapper) task.getResult();
            await(() -> states().contains("IDLE"));

            // The timer's task makes the idle channel connect: CONNECTING arms a new timer.
            new StateTask(plugin, channel, 1).run();
            await(() -> plugin.renderer != null);
            // The handle's target is the scheduled Future; it is kept so that a replacement timer
            // can be told apart.
            Future<?> first = (Future<?>) ((Handle) plugin.renderer).target;

            // While CONNECTING the timer's task drops the attempt and connects again: a new timer.
            server.accept();
            queue.execute(new StateTask(plugin, channel, 1));
            // Waits until the handle points at a different Future than the first timer.
            await(() -> plugin.renderer != null && ((Handle) plugin.renderer).target != first);
            Future<?> timer = (Future<?>) ((Handle) plugin.renderer).target;
            // Closing the accepted socket drops the connection, which moves the channel to
            // TRANSIENT_FAILURE.
            server.accept().close();
            await(() -> states().contains("TRANSIENT_FAILURE"));
            ((Future<?>) queue.schedule(TimerId.CONNECTIVITY_ATTEMPT_TIMER, 0, () -> { }).target).get();
            assertTrue(timer.isCancelled());
            // The log must begin with IDLE and then CONNECTING.
            assertEquals(List.of("IDLE", "CONNECTING"), states().subList(0, 2));
            assertNull(plugin.renderer);
            // Shuts the underlying channel down so that no connection attempt outlives the test.
            channel.transport.channel.shutdownNow();
        }
    }

    private static List<String> states() {
        // Keeps the log lines starting with "Current" and takes their last word as the state name.
        return ShadowLog.getLogsForTag("GrpcCallProvider").stream().filter(item -> item.msg.startsWith("Current"))
                .map(item -> item.msg.substring(item.msg.lastIndexOf(' ') + 1)).collect(Collectors.toList());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms up to 2000 times, about 20 s, then asserts the condition once more so
        // that a timeout fails the test.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
