package imagepicker;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import analyticsbridge.AnalyticsBridgeImpl;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.installreferrer.ResponseHandler;
import awaiting.ResumableContinuation;
import cache.CacheHolder;
import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzfwp;
import com.google.android.gms.tasks.Tasks;
import contextwrap.HostContext;
import crashlytics.Settings;
import fbsdk.FacebookSdk;
import flow.ValueFlow;
import insets.InsetsCompat;
import intrinsics.CoroutineSingletons;
import kt.Unit;
import lru.BoundedCache;
import mapoverlay.OverlayOptions;
import overlay.OverlayState;
import results.ResultFactory;
import settingstransform.DefaultTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageDelegateTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void i1OverlayOptionsSettersAndTransparencyRange() {
        ImageDelegate sink = new ImageDelegate(2, false);
        sink.setAlpha(0.5f);
        sink.setEnabledFlag(true);
        sink.setVisible(false);
        sink.setTransparency(0.25f);
        OverlayOptions options = (OverlayOptions) sink.delegate;
        assertEquals(Arrays.asList(0.5f, true, false, 0.25f), Arrays.asList(options.alpha, options.enabled, options.visible, options.transparency));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> sink.setTransparency(1.5f));
        assertEquals("Transparency must be in the range [0..1]", e.getMessage());
    }

    @Test
    public void i2TopInsetTurnsStatusBarBackgroundOnAndRelayouts() {
        CoordinatorLayout layout = new CoordinatorLayout(app);
        ImageDelegate listener = new ImageDelegate(layout);
        WindowInsets top = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        InsetsCompat insets = new InsetsCompat(top);
        assertSame(insets, listener.onApplyWindowInsets(layout, insets));
        assertTrue(layout.mDrawStatusBarBackground);
        assertFalse(layout.willNotDraw());
        assertTrue(layout.isLayoutRequested());

        layout.layout(0, 0, 100, 100);
        listener.onApplyWindowInsets(layout, new InsetsCompat(top));
        assertFalse(layout.isLayoutRequested());

        listener.onApplyWindowInsets(layout, new InsetsCompat(new WindowInsets.Builder().build()));
        assertFalse(layout.mDrawStatusBarBackground);
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void i3ReportFailureReachesTheResponseHandler() {
        List<Object> got = new ArrayList<>();
        IOException cause = new IOException("down");
        new ImageDelegate((ResponseHandler) (url, nag, c, body, headers) -> got.addAll(Arrays.asList(url, nag, c))).reportFailure("http://h/x", 2, cause, null, null);
        assertEquals(Arrays.asList("http://h/x", 2, cause), got);
    }

    @Test
    public void i4LogEventRecordsAppExceptionEvent() {
        AnalyticsBridgeImpl analytics = new AnalyticsBridgeImpl();
        Bundle params = new Bundle();
        new ImageDelegate(analytics).logEvent(params);
        assertArrayEquals(new Object[] {"clx", "_ae", params}, analytics.events.get(0));
    }

    @Test
    public void i5RegexCacheReusesPatternsAndEvictsLeastRecentlyUsed() {
        ImageDelegate cache = new ImageDelegate(2);
        Pattern a = cache.getCachedPattern("a+");
        assertSame(a, cache.getCachedPattern("a+"));
        cache.getCachedPattern("b+");
        cache.getCachedPattern("a+");
        cache.getCachedPattern("c+");
        BoundedCache map = (BoundedCache) ((CacheHolder) cache.delegate).cache;
        assertEquals(Arrays.asList("a+", "c+"), new ArrayList<>(map.keySet()));
        assertSame(a, cache.getCachedPattern("a+"));
    }

    @Test
    public void i6TaskCompletionResumesTheContinuation() {
        Object[] resumed = new Object[3];
        Exception failure = new Exception("failed");
        Tasks.forResult("done").addOnCompleteListener(new ImageDelegate(new ResumableContinuation(r -> resumed[0] = r)));
        Tasks.forException(failure).addOnCompleteListener(new ImageDelegate(new ResumableContinuation(r -> resumed[1] = r)));
        Tasks.forCanceled().addOnCompleteListener(new ImageDelegate(new ResumableContinuation(r -> resumed[2] = r)));
        assertEquals("done", resumed[0]);
        assertSame(failure, ((ResultFactory.Failure) resumed[1]).exception);
        assertTrue(((ResultFactory.Failure) resumed[2]).exception instanceof CancellationException);
    }

    @Test
    public void i7SettingsByVersion() throws JSONException {
        ImageDelegate parser = new ImageDelegate(new DefaultTransform(10));
        String session = "\"session\":{\"max_custom_events\":4}";
        assertEquals(4, ((Settings) parser.parseSettings(new JSONObject("{\"settings_version\":3," + session + "}"))).sessionData.maxCustomEvents);
        assertEquals(8, ((Settings) parser.parseSettings(new JSONObject("{\"settings_version\":2," + session + "}"))).sessionData.maxCustomEvents);
        assertFalse(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());
        assertThrows(JSONException.class, () -> parser.parseSettings(new JSONObject("{" + session + "}")));
    }

    /** Width, height and the format's first byte (0xFF for JPEG). */
    private static List<Integer> sizeAndFormat(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Arrays.asList(options.outWidth, options.outHeight, Files.readAllBytes(Paths.get(path))[0] & 0xff);
    }

    @Test
    public void i8ResizeImageScalesSavesAndCopiesExif() throws IOException {
        ImageDelegate resizer = new ImageDelegate(new HostContext(app));
        String jpeg = new File(app.getFilesDir(), "photo.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpeg);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();

        String scaled = resizer.resizeImage(jpeg, 100.0, null, 80);
        assertEquals(new File(app.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        assertEquals(Arrays.asList(100, 50, 0xff), sizeAndFormat(scaled));
        assertEquals("Maker", new ExifInterface(scaled).getAttribute(ExifInterface.TAG_MAKE));

        assertSame(jpeg, resizer.resizeImage(jpeg, null, null, 100));
    }

    @Test
    public void i9EmitPassesTheFlowValuesToTheCollector() {
        List<Object> got = new ArrayList<>();
        ValueFlow numbers = (collector, k) -> {
            collector.emit(1, k);
            collector.emit(2, k);
            return "last";
        };
        assertSame(Unit.INSTANCE, new ImageDelegate(numbers).emit((value, k) -> got.add(value), null));
        assertEquals(Arrays.asList(1, 2), got);
        ValueFlow suspending = (collector, k) -> CoroutineSingletons.COROUTINE_SUSPENDED;
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, new ImageDelegate(suspending).emit((value, k) -> null, null));
    }

    @Test
    public void i10OverlayEventsRunOnTheAdsExecutor() throws Exception {
        OverlayState state = new OverlayState();
        List<String> events = new CopyOnWriteArrayList<>();
        state.session = (name, params) -> events.add(Thread.currentThread().getName() + " " + name + params);
        ImageDelegate listener = new ImageDelegate(state);
        listener.zza(new zzfwp(8152, "token"));
        listener.zza(new zzfwp(8161, ""));
        String executor = zzcan.zze.submit(() -> Thread.currentThread().getName()).get();
        assertEquals(Arrays.asList(executor + " onLMDOverlayOpened{}", executor + " onLMDOverlayFailedToOpen{error=8161}"), events);
        assertEquals("token", state.token);
        state.active = true;
        listener.zza(new zzfwp(8157, ""));
        assertEquals(Arrays.asList(null, null, false), Arrays.asList(state.token, state.session, state.active));
    }

    @Test
    public void i11AuthTokenPreferencesOfTheSdkContext() {
        FacebookSdk.sdkInitialize(app);
        ((SharedPreferences) new ImageDelegate(7, false).delegate).edit().putString("token", "t").commit();
        assertEquals("t", app.getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE).getString("token", null));
    }
}
