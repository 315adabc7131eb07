/*
 * Drives ImageDelegate through many unrelated roles, each picked by what its constructor receives:
 * a binary messenger over a MessageDispatcher, a ProcessText method handler, a pointer-icon
 * setter, an overlay-options sink, an insets listener, a bounded regex cache, a task-to-coroutine
 * bridge, a settings parser, an image resizer, a flow adapter and an ads overlay listener. Each
 * test wraps a collaborator, calls the role's method, then reads back the collaborator's state or
 * the reply bytes. Answer records which of the three CallResult outcomes a handler chose.
 */
package imagepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.installreferrer.ResponseHandler;
import awaiting.ResumableContinuation;
import cache.CacheHolder;
import channel.CallResult;
import channel.PluginCall;
import com.facebook.FacebookSdk;
import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzfwp;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import contextwrap.HostContext;
import crashlytics.Settings;
import dart.MessageDispatcher;
import embedding.HostView;
import inapppurchase.PluginException;
import insets.InsetsCompat;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import lru.BoundedCache;
import mapoverlay.OverlayOptions;
import messaging.MethodChannel;
import messaging.StandardMethodCodec;
import messaging.TaskQueueOptions;
import overlay.OverlayState;
import processtext.ProcessTextActions;
import settingstransform.DefaultTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class ImageDelegateTest {
    /**
     * Used by both the channel under test and the call helper, so a reply decodes with the same
     * codec that encoded the call.
     */
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;
    /**
     * The Robolectric application, used as the context for views, file locations and preference
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The one answer a method call got; "none" until then. */
    static final class Answer implements CallResult {
        /**
         * The string sentinel separates a call that never answered from one that succeeded with
         * null; the last ProcessText check relies on it.
         */
        Object value = "none";

        public void success(Object result) { value = result; }

        /**
         * Only the error code is kept, so tests compare a failure by its code alone.
         */
        public void error(Object details, String code, String message) { value = code; }

        public void notImplemented() { value = "notImplemented"; }
    }

    @Test
    public void messagesReachHandlersAndRepliesReachSenders() throws Exception {
        MessageDispatcher dart = new MessageDispatcher();
        ImageDelegate messenger = new ImageDelegate(dart);
        CompletableFuture<Thread> thread = new CompletableFuture<>();
        // The handler records the thread it ran on, and the background task queue should move it
        // off the sending thread.
        messenger.setMessageHandler("bg", (m, reply) -> thread.complete(Thread.currentThread()), messenger.makeBackgroundTaskQueue(new TaskQueueOptions()));
        dart.sendFromDart("bg", null, null);
        // The five-second wait makes a handler that never runs fail the test instead of hanging
        // it.
        assertNotSame(Thread.currentThread(), thread.get(5, TimeUnit.SECONDS));

        // The handler answers add with its argument plus one, fail with an error, and anything
        // else as not implemented. The helper always sends 2, so add decodes to 3.
        new MethodChannel(messenger, "calc", CODEC, null).setMethodCallHandler((call, result) -> {
            if (call.first.equals("add")) {
                result.success((Integer) call.second + 1);
            } else if (call.first.equals("fail")) {
                result.error(null, "bad", "went wrong");
            } else {
                result.notImplemented();
            }
        });
        assertEquals(3, CODEC.decodeEnvelope(call(dart, "add")));
        // An error envelope makes decodeEnvelope throw, with the code as tag and the message as
        // the exception message.
        PluginException error = assertThrows(PluginException.class, () -> CODEC.decodeEnvelope(call(dart, "fail")));
        assertEquals("bad went wrong", error.tag + " " + error.getMessage());
        // A not-implemented answer arrives as a null reply, which differs from the helper's empty
        // placeholder buffer.
        assertNull(call(dart, "other"));
        // Clearing the handler leaves the channel unanswered, which also shows up as a null reply.
        messenger.setMessageHandler("calc", null);
        assertNull(call(dart, "add"));
    }

    /** The reply to method(2) on "calc"; an empty buffer while no reply came. */
    private static ByteBuffer call(MessageDispatcher dart, String method) {
        ByteBuffer[] reply = {ByteBuffer.allocate(0)};
        // reply[0] is read right after sendFromDart returns, so these checks rely on the
        // dispatcher delivering the reply within that call.
        dart.sendFromDart("calc", CODEC.encodeMethodCall(new PluginCall(method, 2)), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void pointerIconNamesMapToSystemIcons() {
        HostView view = new HostView(app);
        // Each name is paired with the system icon id at the same index; an unrecognised name
        // still sets an icon rather than failing.
        String[] names = {"move", "none", "unknown"};
        int[] ids = {1013, 0, 1000};
        for (int i = 0; i < names.length; i++) {
            // A fresh delegate for each name acts on the same view, so each pass overwrites the
            // view's icon and the check sees only the latest.
            new ImageDelegate(new PluginCall(view, null)).setPointerIconType(names[i]);
            // The name is the failure message, so a mismatch reports which mapping broke.
            assertEquals(names[i], PointerIcon.getSystemIcon(app, ids[i]), view.getPointerIcon());
        }
    }

    @Test
    public void processTextListsStartsAndRepliesWithTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = "com.example.Upper";
        info.nonLocalizedLabel = "Upper";
        // Registers one plain-text processing activity so the package manager query finds exactly
        // this entry.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        ProcessTextActions actions = new ProcessTextActions(activity);
        ImageDelegate handler = new ImageDelegate(new PluginCall(null, actions));
        // The listing maps each activity's class name to its label.
        assertEquals(Collections.singletonMap("com.example.Upper", "Upper"), answer(handler, "queryTextActions", null).value);

        // The answer stays pending until the started activity returns; for now only the intent
        // carrying the text can be checked.
        Answer processed = answer(handler, "processTextAction", new ArrayList<>(Arrays.asList("com.example.Upper", "hello", false)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hello", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        // Feeding the result back with the same request code is reported as handled, and its text
        // becomes the pending answer.
        assertTrue(actions.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "HELLO")));
        assertEquals("HELLO", processed.value);

        assertEquals("notImplemented", answer(handler, "other", null).value);
        // With no ProcessTextActions the call is never answered, so the sentinel survives.
        assertEquals("none", answer(new ImageDelegate(new PluginCall(null, null)), "queryTextActions", null).value);
    }

    private static Answer answer(ImageDelegate handler, String method, Object arguments) {
        Answer answer = new Answer();
        // Adds the channel's method prefix so tests pass bare method names.
        handler.onMethodCall(new PluginCall("ProcessText." + method, arguments), answer);
        return answer;
    }

    @Test
    public void overlayOptionsSettersAndTransparencyRange() {
        // This constructor form wraps an OverlayOptions, reached through delegate, which the
        // setters write.
        ImageDelegate sink = new ImageDelegate(2, false);
        sink.setAlpha(0.5f);
        sink.setEnabledFlag(true);
        sink.setVisible(false);
        sink.setTransparency(0.25f);
        OverlayOptions options = (OverlayOptions) sink.delegate;
        assertEquals(Arrays.asList(0.5f, true, false, 0.25f), Arrays.asList(options.alpha, options.enabled, options.visible, options.transparency));
        // The transparency range includes both ends; 1.5 lies outside it and is rejected with this
        // message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> sink.setTransparency(1.5f));
        assertEquals("Transparency must be in the range [0..1]", e.getMessage());
    }

    @Test
    public void topInsetTurnsStatusBarBackgroundOnAndRelayouts() {
        CoordinatorLayout layout = new CoordinatorLayout(app);
        View child = new View(app);
        child.setFitsSystemWindows(true);
        layout.addView(child);
        ImageDelegate listener = new ImageDelegate(layout);
        // Sets a system window inset of 24 at the top only; the empty builder used later gives
        // zero insets.
        WindowInsets top = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();
        // Laying out first clears the layout request, so a requested layout afterwards can only
        // come from the listener.
        layout.layout(0, 0, 100, 100);
        InsetsCompat insets = new InsetsCompat(top);
        // The listener hands back the very insets object it received.
        assertSame(insets, listener.onApplyWindowInsets(layout, insets));
        // A non-zero top inset turns the status-bar background on, lets the layout draw and asks
        // for a relayout.
        assertTrue(layout.mDrawStatusBarBackground && !layout.willNotDraw() && layout.isLayoutRequested());
        layout.layout(0, 0, 100, 100);
        // Applying equal insets again after a fresh layout asks for no relayout.
        listener.onApplyWindowInsets(layout, new InsetsCompat(top));
        assertFalse(layout.isLayoutRequested());
        // Zero insets turn the background off and let the layout skip drawing again.
        listener.onApplyWindowInsets(layout, new InsetsCompat(new WindowInsets.Builder().build()));
        assertTrue(!layout.mDrawStatusBarBackground && layout.willNotDraw());
    }

    @Test
    public void failureReportAndAnalyticsEvent() {
        List<Object> got = new ArrayList<>();
        IOException cause = new IOException("down");
        // The handler records only the URL, count and cause; body and headers are passed as null.
        new ImageDelegate((ResponseHandler) (url, nag, c, body, headers) -> got.addAll(Arrays.asList(url, nag, c))).reportFailure("http://h/x", 2, cause, null, null);
        assertEquals(Arrays.asList("http://h/x", 2, cause), got);
        AnalyticsConnectorImpl analytics = new AnalyticsConnectorImpl();
        Bundle params = new Bundle();
        new ImageDelegate(analytics).logEvent(params);
        // The event is logged with origin clx, name _ae and the same bundle that was passed in.
        assertArrayEquals(new Object[] {"clx", "_ae", params}, analytics.events.get(0));
    }

    @Test
    public void regexCacheReusesPatternsAndEvictsLeastRecentlyUsed() {
        // Capacity 2. Trace: a+ compiles, then a+ hits and returns the same Pattern, b+ is added,
        // and a+ is touched and becomes most recent. So c+ evicts b+, leaving a+ then c+ in access
        // order.
        ImageDelegate cache = new ImageDelegate(2);
        Pattern a = cache.getCachedPattern("a+");
        assertSame(a, cache.getCachedPattern("a+"));
        cache.getCachedPattern("b+");
        cache.getCachedPattern("a+");
        cache.getCachedPattern("c+");
        // Reads the keys through the delegate's CacheHolder so the eviction is checked directly.
        assertEquals(Arrays.asList("a+", "c+"), new ArrayList<>(((BoundedCache) ((CacheHolder) cache.delegate).cache).keySet()));
    }

    @Test
    public void taskCompletionResumesTheContinuation() {
        List<Object> resumed = new ArrayList<>();
        // The continuation records each result it is resumed with; this test never reads its
        // context.
        ImageDelegate listener = new ImageDelegate(new ResumableContinuation(new Continuation<Object>() {
            public CoroutineContext getContext() {
                return null;
            }

            public void resumeWith(Object result) {
                resumed.add(result);
            }
        }));
        Exception failure = new Exception("failed");
        // The assertions read the list straight after these calls, so they rely on the listener
        // having run for each completed task in order.
        Tasks.forResult("done").addOnCompleteListener(listener);
        Tasks.forException(failure).addOnCompleteListener(listener);
        Tasks.forCanceled().addOnCompleteListener(listener);
        // Success resumes with the bare value.
        assertEquals("done", resumed.get(0));
        // Failure resumes with a Result.Failure that holds the same exception object.
        assertSame(failure, ((Result.Failure) resumed.get(1)).exception);
        // Cancellation is reported as a failure wrapping a CancellationException.
        assertTrue(((Result.Failure) resumed.get(2)).exception instanceof CancellationException);
    }

    @Test
    public void settingsByVersion() throws JSONException {
        ImageDelegate parser = new ImageDelegate(new DefaultTransform(10));
        // All three parses share this session block, so only settings_version varies between them.
        String session = "\"session\":{\"max_custom_exception_events\":4}";
        // Version 3 reads both the session's custom-event limit and the backoff base.
        Settings three = (Settings) parser.parseSettings(new JSONObject("{\"settings_version\":3,\"on_demand_backoff_base\":1.5," + session + "}"));
        assertEquals(Arrays.asList(4, 1.5), Arrays.asList(three.sessionData.maxCustomEvents, three.onDemandBackoffBase));
        // Version 2 ignores the session value 4 and falls back to 8.
        assertEquals(8, ((Settings) parser.parseSettings(new JSONObject("{\"settings_version\":2," + session + "}"))).sessionData.maxCustomEvents);
        // At least one of the parses writes under the crashlytics tag.
        assertFalse(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());
        // Without settings_version the parse throws.
        assertThrows(JSONException.class, () -> parser.parseSettings(new JSONObject("{" + session + "}")));
    }

    @Test
    public void resizeImageScalesSavesAndCopiesExif() throws IOException {
        ImageDelegate resizer = new ImageDelegate(new HostContext(app));
        // The source lives in the files directory; the result is expected in the cache directory.
        String jpeg = new File(app.getFilesDir(), "photo.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A 400 by 200 JPEG gives a 2:1 image to scale.
            Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpeg);
        // Adds a Make tag that must carry over into the scaled copy.
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();
        // Max width 100, no max height and quality 80: 400x200 scales by a quarter to 100x50 and
        // is written as scaled_photo.jpg in the cache directory.
        String scaled = resizer.resizeImage(jpeg, 100.0, null, 80);
        assertEquals(new File(app.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        Bitmap bitmap = BitmapFactory.decodeFile(scaled);
        // 0xff starts a JPEG file
        assertEquals(Arrays.asList(100, 50, (byte) 0xff), Arrays.asList(bitmap.getWidth(), bitmap.getHeight(), Files.readAllBytes(Paths.get(scaled))[0]));
        assertEquals("Maker", new ExifInterface(scaled).getAttribute(ExifInterface.TAG_MAKE));
        // With neither bound given, the same input path object comes back.
        assertSame(jpeg, resizer.resizeImage(jpeg, null, null, 100));
    }

    @Test
    public void collectPassesTheFlowValuesToTheCollector() {
        List<Object> got = new ArrayList<>();
        // A flow that emits 1 and finishes; the null continuation is passed straight through.
        Flow<Object> one = (collector, k) -> collector.emit(1, k);
        // A collection that completes returns Unit.
        assertSame(Unit.INSTANCE, new ImageDelegate(one).collect((value, k) -> got.add(value), null));
        assertEquals(Arrays.asList(1), got);
        // A flow that reports suspension, so collect passes the suspension marker back instead of
        // Unit.
        Flow<Object> suspending = (collector, k) -> CoroutineSingletons.COROUTINE_SUSPENDED;
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, new ImageDelegate(suspending).collect((value, k) -> null, null));
    }

    @Test
    public void overlayEventsRunOnTheAdsExecutor() throws Exception {
        OverlayState state = new OverlayState();
        List<String> events = new CopyOnWriteArrayList<>();
        // Each event records the running thread's name, the event name and its params.
        state.session = (name, params) -> events.add(Thread.currentThread().getName() + " " + name + params);
        ImageDelegate listener = new ImageDelegate(state);
        // The first event carries a token and yields an opened event; the second has none and
        // yields a failed-to-open event carrying its code.
        listener.zza(new zzfwp(8152, "token"));
        listener.zza(new zzfwp(8161, ""));
        // zze runs tasks in order on one thread, so this task finishes after the two queued events
        // and returns that thread's name.
        String executor = zzcan.zze.submit(() -> Thread.currentThread().getName()).get();
        assertEquals(Arrays.asList(executor + " onLMDOverlayOpened{}", executor + " onLMDOverlayFailedToOpen{error=8161}"), events);
        // The token from the first event is stored on the state.
        assertEquals("token", state.token);
        state.active = true;
        // While the state is active, this event clears the token and the session and marks the
        // state inactive.
        listener.zza(new zzfwp(8157, ""));
        assertEquals(Arrays.asList(null, null, false), Arrays.asList(state.token, state.session, state.active));
    }

    @Test
    public void authTokenPreferencesOfTheSdkContext() {
        // Must come first: the delegate reaches preferences through the SDK's application context,
        // which throws until the SDK is initialized.
        FacebookSdk.sdkInitialize(app);
        ((SharedPreferences) new ImageDelegate(7, false).delegate).edit().putString("token", "t").commit();
        // Reading the same named file through the application shows that the delegate's
        // preferences are that file.
        assertEquals("t", app.getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE).getString("token", null));
    }
}
