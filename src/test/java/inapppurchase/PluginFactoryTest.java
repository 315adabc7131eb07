/*
 * Exercises PluginFactory's many roles, chosen by constructor argument. They cover key-pair
 * generator creation, stack-trace trimming, base 256 Data Matrix encoding, mapping tasks to auth
 * errors, package signature lookup, debug-gated logging, executor and scheduler-config supply,
 * default settings, view-model and menu callbacks, shape variants and the deferred-component
 * channel reply. Most tests share one factory built with 1. A few build their own with other
 * arguments, because the number decides what get returns.
 */
package inapppurchase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import channel.PluginCall;
import datamatrix.EncoderContext;
import menu.MenuBuilder;
import messaging.StandardMethodCodec;
import shape.ShapeParameter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import scheduling.Flag;
import scheduling.SchedulerConfig;
import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {
    /**
     * Built with 1, so get returns a scheduler config; 15 gives a serial executor instead.
     */
    private final PluginFactory factory = new PluginFactory(1);

    @Test
    public void createsKeyPairGenerators() throws Exception {
        // A null provider takes the platform default; a named provider is used as given.
        assertEquals("EC", ((KeyPairGenerator) factory.createEngine("EC", null)).getAlgorithm());
        KeyPairGenerator rsa = (KeyPairGenerator) factory.createEngine("RSA", Security.getProvider("SunRsaSign"));
        assertEquals("SunRsaSign", rsa.getProvider().getName());
        // An unknown algorithm name surfaces as NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class, () -> factory.createEngine("NoSuchAlgorithm", null));
    }

    @Test
    public void trimsLongStackTraces() {
        StackTraceElement[] trace = new StackTraceElement[3000];
        Arrays.setAll(trace, i -> new StackTraceElement("C", "m" + i, null, i));
        // 3000 frames trim to 1024 by keeping the first 512 and the last 512, so index 512 holds
        // frame 3000 - 512 = 2488.
        StackTraceElement[] trimmed = factory.trimStackTrace(trace);
        assertEquals(1024, trimmed.length);
        assertSame(trace[511], trimmed[511]);
        assertSame(trace[2488], trimmed[512]);
        StackTraceElement[] exact = new StackTraceElement[1024];
        // At exactly 1024 frames the same array comes back.
        assertSame(exact, factory.trimStackTrace(exact));
    }

    private static EncoderContext encode(String msg) {
        EncoderContext context = new EncoderContext(msg);
        // Encodes in place; results are read from the context's codewords and newEncoding.
        new PluginFactory(1).encode(context);
        return context;
    }

    /** Undoes the 255-state randomisation of codeword i. */
    private static int plain(EncoderContext context, int i) {
        // Adding 256 keeps the value non-negative before the modulo. Example: codeword 0 of the
        // first test is 0x99 = 153, and 153 - 149 - 1 = 3, the length field.
        return (context.codewords.charAt(i) - ((i + 1) * 149 % 255) - 1 + 256) % 256;
    }

    @Test
    public void encodesBase256() {
        EncoderContext context = encode("\u00ab\u00e4\u00f6");
        // A length codeword and three data bytes, each randomised. 0x99 undoes to 3, 0xd7 to 0xab,
        // 0xa5 to 0xe4 and 0x4d to 0xf6, which are the message bytes.
        assertEquals("\u0099\u00d7\u00a5\u004d", context.codewords.toString());
        // -1 means no switch away from base 256 was signalled.
        assertEquals(-1, context.newEncoding);
        EncoderContext mixed = encode("\u00ab1234567890");
        // When digits follow, the encoding switches to 0 and the length field covers only the one
        // leading byte.
        assertEquals(0, mixed.newEncoding);
        assertEquals(1, plain(mixed, 0));
        String ff = String.join("", Collections.nCopies(1556, "\u00ff"));
        // 249 bytes still fit a one-codeword length.
        assertEquals(249, plain(encode(ff.substring(0, 249)), 0));
        EncoderContext twoBytes = encode(ff.substring(0, 600));
        // 600 bytes need two length codewords: 600 / 250 + 249 = 251, then 600 % 250 = 100.
        assertEquals(251, plain(twoBytes, 0));
        assertEquals(100, plain(twoBytes, 1));
        // 1556 bytes go past the largest length two codewords can give, and the encoder throws.
        assertThrows(IllegalStateException.class, () -> encode(ff));
    }

    @Test
    public void logsUserChoiceError() {
        factory.logUserChoiceError(new PluginException(null, "code", "boom"));
        // The exception's message is logged under IN_APP_PURCHASE.
        assertTrue(ShadowLog.getLogsForTag("IN_APP_PURCHASE").get(0).msg.contains("boom"));
    }

    @Test
    public void mapsTasksToAuthErrors() {
        // A successful task maps to a successful task whose result is null.
        Task ok = (Task) factory.then(Tasks.forResult("x"));
        assertTrue(ok.isSuccessful());
        assertNull(ok.getResult());
        // A failure maps to an AuthException coded INTERNAL_ERROR that keeps the cause's message.
        auth.AuthException failed = (auth.AuthException) ((Task) factory.then(Tasks.forException(new RuntimeException("boom")))).getException();
        assertEquals("INTERNAL_ERROR", failed.errorCode);
        assertEquals("boom", failed.getMessage());
        // A missing message, or a cancelled task, gives an empty message rather than null.
        assertEquals("", ((Task) factory.then(Tasks.forException(new RuntimeException()))).getException().getMessage());
        assertEquals("", ((Task) factory.then(Tasks.forCanceled())).getException().getMessage());
    }

    @Test
    public void readsPackageSignatures() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "test.signed";
        info.signatures = new Signature[] {new Signature("0102")};
        // Installs a package with one known signature so lookup by name can return it.
        shadowOf(pm).installPackage(info);
        assertArrayEquals(info.signatures, factory.getSignatures(pm, "test.signed"));
        // An unknown package passes on the package manager's NameNotFoundException.
        assertThrows(PackageManager.NameNotFoundException.class, () -> factory.getSignatures(pm, "test.missing"));
    }

    @Test
    public void logsSkipNoteOnlyWhenDebugOn() {
        // Nothing is logged while the tag is not loggable at debug level.
        factory.logEvent(new Bundle());
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());
        // 3 is Log.DEBUG; once the tag allows it, one note is logged per call.
        ShadowLog.setLoggable("FirebaseCrashlytics", 3);
        factory.logEvent(new Bundle());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
    }

    @Test
    public void getsSerialExecutorOrSchedulerConfig() throws Exception {
        // 15 makes get return a serial executor.
        installreferrer.SerialExecutor executor = (installreferrer.SerialExecutor) new PluginFactory(15).get();
        StringBuffer order = new StringBuffer();
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 10; i++) {
            int n = i;
            // Tasks run one at a time in the order they were submitted, so the digits come out 0
            // to 9.
            executor.execute(() -> order.append(n));
        }
        // Queued last, the latch opens only after all ten appends, so the order check reads a
        // complete buffer.
        executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("0123456789", order.toString());
        SchedulerConfig config = (SchedulerConfig) factory.get();
        // Delays are in milliseconds: 30 seconds by default and 1 second at the highest priority.
        // The lowest priority waits at most one day and also requires device idle.
        assertEquals(30000L, config.values.get(Priority.DEFAULT).delay);
        assertEquals(1000L, config.values.get(Priority.HIGHEST).delay);
        assertEquals(86400000L, config.values.get(Priority.VERY_LOW).maxAllowedDelay);
        assertEquals(Collections.singleton(Flag.DEVICE_IDLE), config.values.get(Priority.VERY_LOW).flags);
        assertTrue(config.values.get(Priority.DEFAULT).flags.isEmpty());
    }

    @Test
    public void buildsDefaultSettings() throws Exception {
        long before = System.currentTimeMillis();
        // cache_duration 5 is given, yet the expiry lands one hour (3600000 ms) after the build,
        // bracketed by clock reads before and after.
        crashlytics.Settings settings = factory.buildFromJson(factory, new JSONObject("{\"cache_duration\":5}"));
        assertTrue(settings.expiresAt >= before + 3600000 && settings.expiresAt <= System.currentTimeMillis() + 3600000);
        // The session custom-event limit takes its default of 8.
        assertEquals(8, settings.sessionData.maxCustomEvents);
    }

    @Test
    public void viewModelMenuAndShapes() {
        // Any class gets the default view model.
        assertTrue(factory.create(Object.class) instanceof viewmodel.DefaultViewModel);
        // Closing a menu has no observable effect; opening a submenu is declined.
        factory.onCloseMenu(new MenuBuilder(), true);
        assertFalse(factory.onOpenSubMenu(new MenuBuilder()));
        // Two shape parameters select variant 5; a null second one throws.
        assertEquals(5, new PluginFactory(new ShapeParameter(), new ShapeParameter()).variant);
        assertThrows(NullPointerException.class, () -> new PluginFactory(new ShapeParameter(), null));
    }

    @Test
    public void deferredComponentCallGetsErrorReply() {
        dart.DartExecutor executor = new dart.DartExecutor(new dart.MessageDispatcher());
        // Building the factory with the executor registers a handler on the deferred component
        // channel.
        new PluginFactory(executor);
        ByteBuffer[] reply = new ByteBuffer[1];
        executor.dispatcher.sendFromDart("flutter/deferredcomponent", StandardMethodCodec.INSTANCE.encodeMethodCall(
                new PluginCall("installDeferredComponent", null)), r -> reply[0] = r);
        // With no deferred component manager, the install call is answered with an error envelope
        // tagged error.
        PluginException error = assertThrows(PluginException.class, () -> StandardMethodCodec.INSTANCE.decodeEnvelope(reply[0]));
        assertEquals("error", error.tag);
        assertTrue(error.getMessage().contains("No deferred component manager"));
    }
}
