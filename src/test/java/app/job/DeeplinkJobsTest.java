package app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.deeplink.ClickPayloadQueueAction;
import app.deeplink.DeferredDeeplinkAction;
import app.deeplink.StandardDeeplinkAction;
import app.payload.PayloadQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkJobsTest extends TrackerTesting {

    static String destination(JobController controller, String path) {
        return deliver(controller, callback -> new StandardDeeplinkAction(path, 5000L, callback)).destination;
    }

    static String deferred(JobController controller) {
        return deliver(controller, callback -> new DeferredDeeplinkAction(5000L, callback)).destination;
    }

    @Test
    public void standardDeeplinkIsUnwrappedQueriedAndItsClickSent() throws Exception {
        JobController controller = start();
        registerDomain(controller, "127.0.0.1");
        String link = server.url("/w/summer");
        server.registerRedirect("/w/summer", "https://shop.test/summer");
        server.registerDeeplink("https://shop.test/summer", new JSONObject().put("destination", "app://summer"),
                server.url("/click/summer?id={device_id}"));
        assertEquals("app://summer", destination(controller, link));
        assertEquals(Collections.singletonList("/deeplinks?path=https://shop.test/summer&original_path=" + link),
                server.hits("/deeplinks"));
        await(() -> server.hits("/click/").size() == 1);
        assertEquals("/click/summer?id=" + controller.params.profile.main().getDeviceId(), server.hits("/click/").get(0));
    }

    @Test
    public void standardDeeplinkRules() throws Exception {
        JobController controller = start();
        registerDomain(controller, "127.0.0.1");
        server.registerRedirect("/w/a", "https://shop.test/a");
        String overridden = server.url("/w/a?kva_unwrap=false");
        assertEquals(overridden, destination(controller, overridden));
        assertEquals("https://other.test/w/a", destination(controller, "https://other.test/w/a"));
        assertTrue(server.hits("/w/").isEmpty());
        // The API fails: the unwrapped path is the destination.
        controller.setInitResponse(init("urls.deeplinks", server.url("/down")));
        assertEquals("https://shop.test/a", destination(controller, server.url("/w/a")));
        assertTrue(logged(JobIds.STANDARD_DEEPLINK, "unavailable because the network request failed"));
        controller.setInitResponse(init("general.sdk_disabled", true));
        assertEquals("app://x", destination(controller, "app://x"));
        assertTrue(logged(JobIds.STANDARD_DEEPLINK, "ignored because the sdk is disabled"));
        controller.setInitResponse(init("urls.deeplinks", ""));
        assertEquals("app://x", destination(controller, "app://x"));
        assertTrue(logged(JobIds.STANDARD_DEEPLINK, "ignored because the feature is disabled"));
    }

    @Test
    public void instantAppLaunchStoresItsDeeplink() throws Exception {
        JobController controller = controller();
        controller.params.instanceState.instantApp = true;
        controller.setInitResponse(init("instant_app.install_wait", 60));
        Probe install = new Probe(JobIds.INSTANT_APP_INSTALL);
        controller.add(install);
        assertEquals("https://shop.test/i", destination(controller, "https://shop.test/i"));
        JSONObject stored = new JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("tracker", 0)
                .getString("install.instant_app_deeplink", "{}"));
        assertEquals("https://shop.test/i", stored.getString("path"));
        await(() -> install.ranAt > 0);
    }

    @Test
    public void deferredDeeplinkRequestsAttributionAndResumes() throws Exception {
        JobController controller = start();
        server.registerAttribution(new JSONObject().put("first_install", true)
                .put("deferred_deeplink", new JSONObject().put("destination", "app://welcome")));
        assertEquals("app://welcome", deferred(controller));
        assertTrue(server.lastBody("/install").contains(controller.params.profile.main().getDeviceId()));
    }

    @Test
    public void deferredDeeplinkRules() throws Exception {
        JobController controller = start("deeplinks.timeout_minimum", 0, "deeplinks.timeout_maximum", 0.5);
        assertEquals("", deferred(controller));
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "unavailable because the process request timed out"));
        controller.setInitResponse(init());
        assertEquals(30000L, new DeferredDeeplinkAction(60000L, null).prepare(controller.params).millis);
        assertEquals(3000L, new DeferredDeeplinkAction(1000L, null).prepare(controller.params).millis);
        Object[][] gates = {{"general.sdk_disabled", true, "ignored because the sdk is disabled"},
                {"urls.deeplinks", "", "ignored because the feature is disabled"},
                {"deeplinks.allow_deferred", false, "ignored because the deferred feature is disabled"}};
        for (Object[] gate : gates) {
            controller.setInitResponse(init(gate[0], gate[1]));
            assertEquals("", deferred(controller));
            assertTrue(logged(JobIds.DEFERRED_DEEPLINK, (String) gate[2]));
        }
        controller.setInitResponse(init("deeplinks.prefetch", new JSONObject().put("destination", "app://pre")));
        assertEquals("app://pre", deferred(controller));
        controller.setInitResponse(init());
        server.registerAttribution(new JSONObject().put("first_install", false));
        assertEquals("", deferred(controller));
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "ignored because it's not the first install"));
        assertEquals("", deferred(start()));
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "ignored because it's not the first launch"));
    }

    @Test
    public void clickQueueSendsClicksAndRetriesFailures() throws Exception {
        JobController controller = start();
        PayloadQueue clicks = controller.params.profile.clickQueue();
        clicks.add(click("/click/a"));
        clicks.add(click("/click/b"));
        await(() -> clicks.count() == 0);
        clicks.add(click("/click/c"));
        await(() -> server.hits("/click/").size() == 3);
        assertEquals(Arrays.asList("/click/a", "/click/b", "/click/c"), server.hits("/click/"));
        ClickPayloadQueueAction job = (ClickPayloadQueueAction) controller.jobs.get(0);
        clicks.add(click("/missing"));
        await(() -> job.pendingCount == 3);
        assertEquals(2, server.hits("/missing").size());
        assertEquals(1, clicks.count());
    }
}
