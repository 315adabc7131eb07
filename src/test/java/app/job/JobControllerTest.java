package app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.deeplink.DomainRegistrationAction;
import app.jobs.JobInitTracker;
import app.payload.PayloadQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JobControllerTest extends TrackerTesting {

    @Test
    public void domainRegistrationRunsAfterStartup() throws Exception {
        JobController controller = controller();
        controller.add(new DomainRegistrationAction("Example.COM"));
        Thread.sleep(200);
        assertTrue(controller.params.dataPointManager.unwrapDomains.isEmpty());
        controller.setInitResponse(init());
        controller.add(new DomainRegistrationAction("links.test"));
        await(() -> controller.params.dataPointManager.unwrapDomains.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("example.com", "links.test")),
                controller.params.dataPointManager.unwrapDomains.keySet());
    }

    @Test
    public void clicksDelayWaitsForQueuedClicksThenTheDelay() throws Exception {
        JobController controller = controller();
        PayloadQueue clicks = controller.params.profile.clickQueue();
        clicks.add(click("/click/1"));
        Probe probe = new Probe(JobIds.CLICKS_DELAY);
        controller.add(probe);
        Thread.sleep(200);
        assertEquals(0L, probe.ranAt);
        controller.setInitResponse(init("networking.delay", 1));
        await(() -> probe.ranAt > 0);
        assertEquals(1, server.hits("/click/1").size());
        assertTrue(probe.ranAt - clicks.lastUpdateTimeMillis() >= 1000);
        // Started with the install phase: no waiting, although a click is queued.
        clicks.add(click("/missing"));
        long added = System.currentTimeMillis();
        Probe next = new Probe(JobIds.CLICKS_DELAY);
        controller.add(next);
        await(() -> next.ranAt > 0);
        assertTrue(next.ranAt - added < 900);
    }

    @Test
    public void instantAppInstallWaitsOnlyOnInstantAppLaunches() throws Exception {
        JobController plain = controller();
        Probe atOnce = new Probe(JobIds.INSTANT_APP_INSTALL);
        plain.add(atOnce);
        await(() -> atOnce.ranAt > 0);
        assertFalse(plain.params.dataPointManager.updated.contains(8));

        JobController instant = controller();
        instant.params.instanceState.instantApp = true;
        Probe probe = new Probe(JobIds.INSTANT_APP_INSTALL);
        instant.add(probe);
        Thread.sleep(200);
        assertEquals(0L, probe.ranAt);
        instant.setInitResponse(init("instant_app.install_wait", 1));
        await(() -> probe.ranAt > 0);
        assertTrue(probe.ranAt - instant.params.instanceState.launchTimeMillis >= 1000);
        assertTrue(instant.params.dataPointManager.updated.contains(8));
    }

    @Test
    public void initTrackerReportsOnItsExecutorOnce() throws Exception {
        JobController controller = start();
        List<Object> reports = new CopyOnWriteArrayList<>();
        JobInitTracker job = new JobInitTracker(report -> {
            reports.add(report.listener);
            reports.add(Thread.currentThread().getName());
        });
        assertFalse(job.isActionComplete(controller.params));
        Thread.sleep(5);
        controller.add(job);
        await(() -> reports.size() == 2);
        assertEquals(Arrays.asList("listener", "TrackerIO"), reports);
        assertTrue(job.isActionComplete(controller.params));
        // Updated, it runs again but is due: the skipped run posts nothing.
        job.update();
        Thread.sleep(300);
        assertEquals(2, reports.size());
    }
}
