/*
 * Base class for the tracker job tests. Each test gets a fresh TrackerServer with click paths
 * under /click/, stopped after the test. Helpers build controllers on the Robolectric application
 * with a TrackerConfig named "listener", compose init responses, make click payloads, register
 * domains, run a deeplink job and return what its callback got, match logged reasons, and poll
 * conditions while running main-looper work.
 */
package app.job;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.deeplink.DomainRegistrationAction;
import app.deeplinkcallback.DeeplinkCallback;
import app.deeplinkresult.Deeplink;
import app.jobs.TrackerConfig;
import app.json.JsonObject;
import app.payload.Payload;
import app.payload.PayloadType;

import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import trackerserver.TrackerServer;

abstract class TrackerTesting {

    TrackerServer server;

    @Before
    public void startServer() throws Exception {
        server = new TrackerServer();
        // Any path under /click/ is accepted as a click; other paths such as /missing are not.
        server.registerClicks("/click/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static JobController controller() {
        return new JobController(RuntimeEnvironment.getApplication(), new TrackerConfig("listener"));
    }

    /**
     * Applies the init response at once, so jobs waiting for it can run.
     */
    JobController start(Object... settings) {
        JobController controller = controller();
        controller.setInitResponse(init(settings));
        return controller;
    }

    /** An init response with the server's urls, no networking delay, and "section.key", value pairs. */
    JsonObject init(Object... settings) {
        // Base response: a networking delay of 0 and deeplinks and install URLs on the local
        // server.
        JsonObject json = JsonObject.parse("{\"networking\":{\"delay\":0},\"urls\":{\"deeplinks\":\""
                + server.url("/deeplinks") + "\",\"install\":\"" + server.url("/install") + "\"}}");
        // Settings come in pairs, with a dotted key first, and each one overwrites a single entry,
        // e.g. "networking.delay", 1 turns the delay of 0 into 1. An odd count, or a key without a
        // dot, reads past the end of an array and throws.
        for (int i = 0; i < settings.length; i += 2) {
            String[] key = ((String) settings[i]).split("\\.");
            JsonObject section = json.getJsonObject(key[0], true);
            section.put(key[1], settings[i + 1]);
            json.put(key[0], section);
        }
        return json;
    }

    Payload click(String path) {
        // A click payload with the same values as the empty click in DeeplinkJobsTest, but with a
        // URL on the local server.
        return Payload.create(PayloadType.Click, 0L, 1L, 0L, Uri.parse(server.url(path)));
    }

    static void registerDomain(JobController controller, String domain) {
        controller.add(new DomainRegistrationAction(domain));
        // Waits until the domain map is non-empty, which proves only that some domain was
        // registered.
        await(() -> !controller.params.dataPointManager.unwrapDomains.isEmpty());
    }

    /** Runs the job made with a callback and gives the Deeplink delivered to it on the main thread. */
    static Deeplink deliver(JobController controller, Function<DeeplinkCallback, Job> job) {
        AtomicReference<Deeplink> delivered = new AtomicReference<>();
        controller.add(job.apply(deeplink -> {
            // The callback checks that the deeplink arrives on the main thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            delivered.set(deeplink);
        }));
        // await idles the main looper on each round, which lets the posted callback run.
        await(() -> delivered.get() != null);
        return delivered.get();
    }

    static boolean logged(String jobId, String reason) {
        // Logs are read under the tag "Tracker/" plus the job id, and must equal "Deeplink result
        // was " plus the reason.
        return ShadowLog.getLogsForTag("Tracker/" + jobId).stream()
                .anyMatch(log -> log.msg.equals("Deeplink result was " + reason));
    }

    static void await(BooleanSupplier condition) {
        // Polls up to 400 times at 25 ms, about 10 s, then asserts the condition once more.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
            // Each round runs work posted to the main looper, such as deeplink callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
