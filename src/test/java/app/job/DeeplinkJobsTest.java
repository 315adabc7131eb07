/*
 * Runs the tracker's deeplink jobs against the local TrackerServer and checks the destinations
 * delivered to their callbacks, the server hits and the logged reasons. destination and deferred
 * build a standard or deferred deeplink job with 5000 ms and return the delivered destination;
 * destination is also used by JobControllerTest. The tests cover unwrapping of registered domains
 * through redirects, the deeplinks API query and its click, gates that stop each job, prefetched
 * and attribution-based deferred deeplinks, the stored instant-app deeplink, and the click queue's
 * sending and retries.
 */
package app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.deeplink.ClickPayloadQueueAction;
import app.deeplink.DeferredDeeplinkAction;
import app.deeplink.StandardDeeplinkAction;
import app.payload.Payload;
import app.payload.PayloadQueue;
import app.payload.PayloadType;

import android.net.Uri;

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
        // The link on the local server redirects to shop.test, and the API answers with a
        // destination and a click URL holding a {device_id} placeholder.
        String link = server.url("/w/summer");
        server.registerRedirect("/w/summer", "https://shop.test/summer");
        server.registerDeeplink("https://shop.test/summer", new JSONObject().put("destination", "app://summer"),
                server.url("/click/summer?id={device_id}"));
        assertEquals("app://summer", destination(controller, link));
        // The API is queried once, with the unwrapped path and the original link as original_path.
        assertEquals(Collections.singletonList("/deeplinks?path=https://shop.test/summer&original_path=" + link),
                server.hits("/deeplinks"));
        await(() -> server.hits("/click/").size() == 1);
        // The click is sent asynchronously, with the placeholder replaced by the profile's device
        // id.
        assertEquals("/click/summer?id=" + controller.params.profile.main().getDeviceId(), server.hits("/click/").get(0));
    }

    @Test
    public void standardDeeplinkRules() throws Exception {
        JobController controller = start();
        server.registerRedirect("/w/a", "https://shop.test/a");
        String link = server.url("/w/a");
        // Not unwrapped: the domain is not registered, then kva_unwrap=false overrides it.
        assertEquals(link, destination(controller, link));
        registerDomain(controller, "127.0.0.1");
        // kva_unwrap=false keeps the link as it is, even for a registered domain.
        assertEquals(link + "?kva_unwrap=false", destination(controller, link + "?kva_unwrap=false"));
        // No /w/ hits shows that neither case followed the redirect.
        assertTrue(server.hits("/w/").isEmpty());
        // The API fails: the unwrapped path is the destination.
        controller.setInitResponse(init("urls.deeplinks", server.url("/down")));
        // The redirect is still followed, and with the deeplinks URL failing, the unwrapped path
        // is returned.
        assertEquals("https://shop.test/a", destination(controller, link));
        assertTrue(logged(JobIds.STANDARD_DEEPLINK, "unavailable because the network request failed"));
    }

    @Test
    public void instantAppLaunchStoresItsDeeplink() throws Exception {
        JobController controller = controller();
        controller.params.instanceState.instantApp = true;
        // A 60 s install wait would outlast await's timeout, so started can only come from the
        // stored deeplink.
        controller.setInitResponse(init("instant_app.install_wait", 60));
        destination(controller, "https://shop.test/i");
        // The deeplink is stored as JSON under install.instant_app_deeplink in the "tracker"
        // preferences.
        JSONObject stored = new JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("tracker", 0)
                .getString("install.instant_app_deeplink", "{}"));
        assertEquals("https://shop.test/i", stored.getString("path"));
        // The stored deeplink, not the install wait, completes the install phase.
        await(() -> controller.params.sdkState.started);
    }

    @Test
    public void deferredDeeplinkRequestsAttributionAndResumes() throws Exception {
        JobController controller = start();
        // The attribution answer marks a first install and carries the deferred destination.
        server.registerAttribution(new JSONObject().put("first_install", true)
                .put("deferred_deeplink", new JSONObject().put("destination", "app://welcome")));
        assertEquals("app://welcome", deferred(controller));
    }

    @Test
    public void deferredDeeplinkRules() throws Exception {
        // The maximum clamps the 5 s asked for.
        JobController controller = start("deeplinks.timeout_maximum", 0.5);
        // The timeout leaves an empty destination.
        assertEquals("", deferred(controller));
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "unavailable because the process request timed out"));
        controller.setInitResponse(init());
        // With the default init response, asking for 1000 ms gives a prepared wait of 3000 ms.
        assertEquals(3000L, new DeferredDeeplinkAction(1000L, null).prepare(controller.params).millis);
        // Each gate stops the standard deeplink too, except the deferred switch.
        Object[][] gates = {{"general.sdk_disabled", true, "ignored because the sdk is disabled"},
                {"urls.deeplinks", "", "ignored because the feature is disabled"},
                {"deeplinks.allow_deferred", false, "ignored because the deferred feature is disabled"}};
        for (Object[] gate : gates) {
            controller.setInitResponse(init(gate[0], gate[1]));
            // Each gate empties the deferred destination and logs its reason.
            assertEquals("", deferred(controller));
            assertTrue(logged(JobIds.DEFERRED_DEEPLINK, (String) gate[2]));
            // The standard job returns the app link unchanged under every gate.
            assertEquals("app://x", destination(controller, "app://x"));
            // The standard job logs the same reason for the first two gates but not for the
            // allow_deferred switch.
            assertEquals(gate != gates[2], logged(JobIds.STANDARD_DEEPLINK, (String) gate[2]));
        }
        controller.setInitResponse(init("deeplinks.prefetch", new JSONObject().put("destination", "app://pre")));
        // A prefetched deeplink in the init response is delivered without an attribution answer.
        assertEquals("app://pre", deferred(controller));
        controller.setInitResponse(init());
        server.registerAttribution(new JSONObject().put("first_install", false));
        assertEquals("", deferred(controller));
        // first_install false yields an empty destination with its reason.
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "ignored because it's not the first install"));
        // A fresh controller on the same application, started after the earlier ones, is not a
        // first launch.
        assertEquals("", deferred(start()));
        assertTrue(logged(JobIds.DEFERRED_DEEPLINK, "ignored because it's not the first launch"));
    }

    @Test
    public void clickQueueSendsClicksAndRetriesFailures() throws Exception {
        JobController controller = start();
        PayloadQueue clicks = controller.params.profile.clickQueue();
        // A click with no URL is dropped unsent.
        clicks.add(Payload.create(PayloadType.Click, 0L, 1L, 0L, Uri.EMPTY));
        clicks.add(click("/click/a"));
        clicks.add(click("/click/b"));
        // Both clicks leave the queue before the third is added.
        await(() -> clicks.count() == 0);
        clicks.add(click("/click/c"));
        await(() -> server.hits("/click/").size() == 3);
        // Only the three clicks with URLs reach the server, in queue order.
        assertEquals(Arrays.asList("/click/a", "/click/b", "/click/c"), server.hits("/click/"));
        // The controller's first job is the click queue action.
        ClickPayloadQueueAction job = (ClickPayloadQueueAction) controller.jobs.get(0);
        // No click handler is registered at /missing, so sending this click fails.
        clicks.add(click("/missing"));
        await(() -> job.pendingCount == 3);
        assertEquals(2, server.hits("/missing").size());
        // By the time pendingCount reaches 3, /missing has been hit twice and the click stays
        // queued.
        assertEquals(1, clicks.count());
    }
}
