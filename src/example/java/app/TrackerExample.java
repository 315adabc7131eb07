/*
 * Drives the tracker end to end under Robolectric against a local TrackerServer. The server gets a
 * wrapper link that redirects to a target, a deeplink answer for that target with a click url, and
 * an install attribution carrying a deferred deeplink. A JobController then gets an init response
 * whose urls point at that server. The run waits for a domain registration to fill the unwrap
 * domains, then queues a standard and a deferred deeplink action. It ends once both callbacks have
 * fired and a click has reached the server, with each wait polling through waitFor.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import app.deeplink.DeferredDeeplinkAction;
import app.deeplink.DomainRegistrationAction;
import app.deeplink.StandardDeeplinkAction;
import app.deeplinkcallback.DeeplinkCallback;
import app.job.JobController;
import app.jobs.TrackerConfig;
import app.json.JsonObject;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import trackerserver.TrackerServer;

/**
 * Plays the app: a wrapper link on the server stand-in, the job controller, the wrapper domain, the
 * link's and the deferred deeplink. Inputs: -Dlink, -Dtarget, -Ddestination, -Ddeferred.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {

    @Test
    public void run() throws Exception {
        // Each input comes from a -D system property and falls back to the default shown when the
        // property is unset.
        String link = System.getProperty("link", "/w/summer");
        String target = System.getProperty("target", "https://shop.test/summer");
        String destination = System.getProperty("destination", "app://promo/summer");
        String deferred = System.getProperty("deferred", "app://welcome");
        TrackerServer server = new TrackerServer();
        server.registerClicks("/click/");
        server.registerRedirect(link, target);
        server.registerDeeplink(target, new JSONObject().put("destination", destination),
                server.url("/click/1?device={device_id}"));
        server.registerAttribution(new JSONObject().put("first_install", true)
                .put("deferred_deeplink", new JSONObject().put("destination", deferred)));

        JobController controller = new JobController(RuntimeEnvironment.getApplication(), new TrackerConfig(null));
        // Sets a networking delay of 0 and deeplinks and install urls on the local server; once it
        // is set, the controller can mark STARTUP and INIT complete.
        controller.setInitResponse(JsonObject.parse("{\"networking\":{\"delay\":0},\"urls\":{\"deeplinks\":\""
                + server.url("/deeplinks") + "\",\"install\":\"" + server.url("/install") + "\"}}"));
        controller.add(new DomainRegistrationAction("127.0.0.1"));
        waitFor(() -> !controller.params.dataPointManager.unwrapDomains.isEmpty());
        System.out.println("Wrapper domains: " + controller.params.dataPointManager.unwrapDomains.keySet());

        AtomicInteger delivered = new AtomicInteger();
        String wrapped = server.url(link);
        // The action is given the full server url of the wrapper link, not the target.
        controller.add(new StandardDeeplinkAction(wrapped, 10000L, print("Standard deeplink " + wrapped, delivered)));
        controller.add(new DeferredDeeplinkAction(10000L, print("Deferred deeplink", delivered)));
        waitFor(() -> delivered.get() == 2 && !server.hits("/click/").isEmpty());
        System.out.println("Clicks received: " + server.hits("/click/"));
        server.stop();
    }

    static DeeplinkCallback print(String what, AtomicInteger delivered) {
        return deeplink -> {
            System.out.println(what + " -> destination " + deeplink.destination + ", raw " + deeplink.raw);
            delivered.incrementAndGet();
        };
    }

    /**
     * Polls up to 400 times, 25 ms apart, so about 10 s in all, and idles the main looper on each
     * pass so posted callbacks run; it returns without error if the condition never holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
