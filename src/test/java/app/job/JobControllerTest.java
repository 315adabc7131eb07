/*
 * Checks when JobController runs its jobs: domain registration waits for the init response, and
 * the clicks delay and the instant-app install wait gate the start of the SDK. It also checks that
 * JobInitTracker reports once on its executor. Each test uses a fresh controller from
 * TrackerTesting and polls with its await.
 */
package app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.deeplink.DomainRegistrationAction;
import app.jobs.JobInitTracker;
import app.payload.PayloadQueue;
import app.threading.TaskQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class JobControllerTest extends TrackerTesting {

    @Test
    public void domainRegistrationRunsAfterStartup() throws Exception {
        JobController controller = controller();
        controller.add(new DomainRegistrationAction("Example.COM"));
        controller.add(new DomainRegistrationAction("127.0.0.1"));
        Thread.sleep(200);
        // Without an init response, neither registration has taken effect after 200 ms.
        assertTrue(controller.params.dataPointManager.unwrapDomains.isEmpty());
        // A link added before the init response is unwrapped with the domains registered before it,
        // though more work waits on the worker.
        TaskQueue.Worker.executor.schedule(() -> {
            // The init response arrives 200 ms after the deeplink job is added, from the worker's
            // executor.
            controller.setInitResponse(init());
            // Keeps the worker busy for 300 ms.
            TaskQueue.Worker.post(() -> LockSupport.parkNanos(300_000_000L));
        }, 200, TimeUnit.MILLISECONDS);
        DeeplinkJobsTest.destination(controller, server.url("/w/a"));
        assertEquals(List.of("/w/a"), server.hits("/w/"));
        // The mixed-case domain is stored in lower case.
        assertTrue(controller.params.dataPointManager.unwrapDomains.containsKey("example.com"));
    }

    @Test
    public void clicksDelayWaitsForQueuedClicksThenTheDelay() throws Exception {
        JobController controller = controller();
        PayloadQueue clicks = controller.params.profile.clickQueue();
        clicks.add(click("/click/1"));
        // The networking delay is 1 s, and a click is already queued.
        controller.setInitResponse(init("networking.delay", 1));
        // The install phase waits for both dependencies; a plain launch leaves data point 8 alone.
        await(() -> controller.params.sdkState.started);
        // A plain launch must not update data point 8.
        assertFalse(controller.params.dataPointManager.updated.contains(8));
        // Starting came at least 1000 ms after the queue's last update.
        assertTrue(System.currentTimeMillis() - clicks.lastUpdateTimeMillis() >= 1000);
        // Once started, a queued click no longer holds it.
        clicks.add(click("/missing"));
        // After start, the clicks-delay dependency reports complete even though a click is queued.
        assertTrue(controller.dependencies.get(JobIds.CLICKS_DELAY).checkDependency(controller.params).complete);
    }

    @Test
    public void instantAppInstallWaitsOnlyOnInstantAppLaunches() throws Exception {
        JobController instant = controller();
        instant.params.instanceState.instantApp = true;
        // The install wait is 1 s on an instant-app launch.
        instant.setInitResponse(init("instant_app.install_wait", 1));
        await(() -> instant.params.sdkState.started);
        // Starting came at least the 1 s wait after the launch time.
        assertTrue(System.currentTimeMillis() - instant.params.instanceState.launchTimeMillis >= 1000);
        // An instant-app launch updates data point 8, unlike the plain launch above.
        assertTrue(instant.params.dataPointManager.updated.contains(8));
    }

    @Test
    public void initTrackerReportsOnItsExecutorOnce() throws Exception {
        JobController controller = start();
        List<Object> reports = new CopyOnWriteArrayList<>();
        // Each report adds two entries, the listener and the name of the thread it ran on.
        JobInitTracker job = new JobInitTracker(report -> {
            reports.add(report.listener);
            reports.add(Thread.currentThread().getName());
        });
        // Before it is added, the job is not complete.
        assertFalse(job.isActionComplete(controller.params));
        Thread.sleep(5);
        controller.add(job);
        await(() -> reports.size() == 2);
        // The report carries the "listener" given to TrackerConfig and runs on the TrackerIO
        // thread.
        assertEquals(Arrays.asList("listener", "TrackerIO"), reports);
        assertTrue(job.isActionComplete(controller.params));
        // Updated, it runs again but is due: the skipped run posts nothing.
        job.update();
        Thread.sleep(300);
        // After 300 ms there are still only two entries, so the rerun posted nothing.
        assertEquals(2, reports.size());
    }
}
