/*
 * Lets one class act as many unrelated adapters by holding a single untyped delegate and casting
 * it, inside each method, to whatever type that method works on: overlay options, a message
 * dispatcher, a coordinator layout, a plugin call, a regex cache holder, a task continuation, a
 * settings transform, a flow, a host context or overlay state. The constructor chosen decides what
 * the delegate is, so only the methods whose cast matches that object can run; any other method
 * fails on its cast. Image resizing is the one multi-step path: resizeImage reads bounds, computes
 * target size, decodes a sampled bitmap, hands it to saveScaledBitmap for scaling and writing into
 * the cache directory, then copies Exif data. The pointer-icon table is shared static state on
 * PluginCall, built on first use and reused by every later call.
 */
package imagepicker;

import maps.OverlayOptionsSink;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.installreferrer.OverlayEventTask;
import app.installreferrer.ResponseHandler;
import app.installreferrer.ResponseListener;

import coordinator.BehaviorLayoutParams;

import adsconfig.AdsFlags;

import cache.CacheHolder;

import overlay.OverlayState;

import collect.CollectorAdapter;

import embedding.HostView;

import lru.BoundedCache;

import dart.MessageDispatcher;

import insets.InsetsCompat;
import insets.InsetsImpl;
import insets.InsetsListener;

import messaging.BinaryMessageHandler;
import messaging.BinaryMessenger;
import messaging.BinaryReply;
import messaging.MethodCallHandler;
import messaging.TaskQueue;
import messaging.TaskQueueOptions;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.PointerIcon;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzfwp;
import com.google.android.gms.internal.ads.zzfwq;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import exifcopy.ExifCopier;

import exif.ExifReader;

import org.json.JSONException;
import org.json.JSONObject;

import mapoverlay.OverlayOptions;

import taskqueue.QueueHandle;

import crashevents.AnalyticsEventSink;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import channel.CallResult;
import channel.PluginCall;

import mousecursor.CursorViewDelegate;

import collection.IndexedMap;

import awaiting.ResumableContinuation;

import kotlin.ResultKt;

import processtext.ProcessTextHandler;

import settings.AppSettings;
import settings.SettingsTransform;

import settingstransform.DefaultTransform;
import settingstransform.VersionThreeTransform;

import imagesize.SizeReporter;

import sizing.Capacities;

import contextwrap.HostContext;

import com.facebook.FacebookSdk;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import text.TextJoiner;

public final class ImageDelegate implements OverlayOptionsSink, ResponseListener, InsetsListener, zzfwq, OnCompleteListener, Flow, BinaryMessenger, AnalyticsEventSink, MethodCallHandler {
    public static volatile ImageDelegate sInstance;

    /**
     * Its runtime type decides which interface methods work; the constructors set it, and the
     * no-argument constructor leaves it null.
     */
    public Object delegate;

    public ImageDelegate(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setAlpha(float a) {
        ((OverlayOptions)delegate).alpha = a;
    }

    @Override
    public void setEnabledFlag(boolean b) {
        ((OverlayOptions)delegate).enabled = b;
    }

    @Override
    public QueueHandle makeBackgroundTaskQueue(TaskQueueOptions options) {
        // The queue handle comes straight from the dispatcher; it is what the three-argument
        // setMessageHandler later receives as its task queue.
        return ((MessageDispatcher)delegate).createTaskQueue(options);
    }

    @Override
    public void setTransparency(float a) {
        OverlayOptions options = (OverlayOptions)delegate;
        // Values outside 0 to 1, such as 1.5, throw IllegalArgumentException and leave the stored
        // transparency unchanged; NaN fails both comparisons and is rejected too.
        Preconditions.checkArgument(a >= 0.0f && a <= 1.0f, "Transparency must be in the range [0..1]");
        options.transparency = a;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout)delegate;

        // Work runs only when the insets differ from the last ones seen, so repeated identical
        // dispatches cause no extra layout pass.
        if(!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets;
            boolean hasInsets = insets.getTopInset() > 0;
            layout.mDrawStatusBarBackground = hasInsets;
            // The layout skips drawing only when there is no top inset and no background, since
            // then it has nothing of its own to paint.
            layout.setWillNotDraw(!hasInsets && layout.getBackground() == null);

            InsetsImpl rootWindowInsetsCompat = insets.impl;
            // Children are scanned only while the insets are still unconsumed; a fitting child
            // with a behavior stops the scan once the insets count as consumed.
            if(!rootWindowInsetsCompat.isConsumed()) {
                for(int i = 0, count = layout.getChildCount(); i < count; i++) {
                    View childView = layout.getChildAt(i);
                    if(childView.getFitsSystemWindows()) {
                        BehaviorLayoutParams params = (BehaviorLayoutParams)childView.getLayoutParams();
                        if(params.behavior != null && rootWindowInsetsCompat.isConsumed()) {
                            break;
                        }
                    }
                }
            }

            layout.requestLayout();
        }

        // The insets are returned as received, so the caller's dispatch to children continues with
        // the same object.
        return insets;
    }

    @Override
    public void setMessageHandler(String id, BinaryMessageHandler handler) {
        ((MessageDispatcher)delegate).registerHandler(id, handler, null);
    }

    @Override
    public void send(String id, ByteBuffer message, BinaryReply callback) {
        ((MessageDispatcher)delegate).dispatchMessage(id, message, callback);
    }

    @Override
    public void reportFailure(String url, int nagCount, IOException cause, byte[] responseBody, Map responseHeaders) {
        ((ResponseHandler)delegate).handleResponse(url, nagCount, cause, responseBody, responseHeaders);
    }

    @Override
    public void setMessageHandler(String id, BinaryMessageHandler handler, TaskQueue taskQueue) {
        ((MessageDispatcher)delegate).registerHandler(id, handler, taskQueue);
    }

    @Override
    public void send(String id, ByteBuffer message) {
        ((MessageDispatcher)delegate).dispatchMessage(id, message, null);
    }

    public void setPointerIconType(String name) {
        PluginCall plugin = (PluginCall)delegate;
        // The same plugin.first object is used both as the cursor view and, below, as a HostView
        // for its context, so it must be of both types.
        CursorViewDelegate cursorView = (CursorViewDelegate)plugin.first;
        IndexedMap cursorIds = PluginCall.cursorIds;
        // Arrow is both the icon for "basic" and the fallback for any name not in the table.
        Integer basic = PointerIcon.TYPE_ARROW;
        // system pointer icon ids by cursor name, built once
        if(cursorIds == null) {
            // The table is stored in a static field on PluginCall, so it is built by the first
            // call and shared by every later one.
            IndexedMap map = new IndexedMap(3);
            map.put("alias", PointerIcon.TYPE_ALIAS);
            Integer allScroll = PointerIcon.TYPE_ALL_SCROLL;
            map.put("allScroll", allScroll);
            map.put("basic", basic);
            map.put("cell", PointerIcon.TYPE_CELL);
            map.put("click", PointerIcon.TYPE_HAND);
            map.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            map.put("copy", PointerIcon.TYPE_COPY);
            Integer forbidden = PointerIcon.TYPE_NO_DROP;
            map.put("forbidden", forbidden);
            map.put("grab", PointerIcon.TYPE_GRAB);
            map.put("grabbing", PointerIcon.TYPE_GRABBING);
            map.put("help", PointerIcon.TYPE_HELP);
            // Several names share one icon: "move" uses the all-scroll icon and "noDrop" the
            // forbidden one, for example.
            map.put("move", allScroll);
            // none maps to the null icon, not to a default icon.
            map.put("none", PointerIcon.TYPE_NULL);
            map.put("noDrop", forbidden);
            map.put("precise", PointerIcon.TYPE_CROSSHAIR);
            map.put("text", PointerIcon.TYPE_TEXT);
            Integer horizontalResize = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
            map.put("resizeColumn", horizontalResize);
            Integer verticalResize = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
            map.put("resizeDown", verticalResize);
            Integer rightDiagonalResize = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW;
            // Diagonal resize names pair by direction, so "resizeDownLeft" and "resizeUpRight"
            // both get the top-right diagonal arrow.
            map.put("resizeDownLeft", rightDiagonalResize);
            Integer leftDiagonalResize = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW;
            map.put("resizeDownRight", leftDiagonalResize);
            map.put("resizeLeft", horizontalResize);
            map.put("resizeLeftRight", horizontalResize);
            map.put("resizeRight", horizontalResize);
            map.put("resizeRow", verticalResize);
            map.put("resizeUp", verticalResize);
            map.put("resizeUpDown", verticalResize);
            map.put("resizeUpLeft", leftDiagonalResize);
            map.put("resizeUpRight", rightDiagonalResize);
            map.put("resizeUpLeftDownRight", leftDiagonalResize);
            map.put("resizeUpRightDownLeft", rightDiagonalResize);
            map.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            map.put("wait", PointerIcon.TYPE_WAIT);
            map.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            map.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            PluginCall.cursorIds = map;
        }
        // An unknown name, such as "pointer", finds no entry and yields the arrow icon rather than
        // failing.
        int iconId = (Integer)PluginCall.cursorIds.getOrDefault(name, basic);
        cursorView.setPointerIcon(PointerIcon.getSystemIcon(((HostView)plugin.first).getContext(), iconId));
    }

    @Override
    public void logEvent(Bundle params) {
        ((AnalyticsConnector)delegate).logEvent("clx", "_ae", params);
    }

    public Pattern getCachedPattern(String regex) {
        CacheHolder holder = (CacheHolder)delegate;
        Pattern pattern;

        // The lock is held only around cache access, and compilation runs outside it so a slow
        // compile does not block other lookups.
        synchronized(holder) {
            pattern = (Pattern)((BoundedCache)holder.cache).get(regex);
        }
        if(pattern == null) {
            // Pattern.compile throws PatternSyntaxException for an invalid regex, in which case
            // nothing is cached.
            pattern = Pattern.compile(regex);

            holder = (CacheHolder)delegate;
            synchronized(holder) {
                ((BoundedCache)holder.cache).put(regex, pattern);
            }
        }
        return pattern;
    }

    @Override
    public void onComplete(Task task) {
        Exception e = task.getException();

        ResumableContinuation continuation = (ResumableContinuation)delegate;
        // The exception is checked first, so a failed task always resumes with a failure result
        // and never takes the cancel branch.
        if(e == null) {
            if(task.isCanceled()) {
                continuation.cancel(null);
            }
            else {
                continuation.resumeWith(task.getResult());
            }
        }
        else {
            // Wrapping the exception with createFailure makes the suspended caller see it thrown
            // on resumption.
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onMethodCall(PluginCall call, CallResult result) {
        PluginCall plugin = (PluginCall)delegate;
        // With no handler attached, the call returns without answering, so the result is never
        // completed.
        if(plugin.second == null) {
            return;
        }
        Object object = call.second;
        switch((String)call.first) {
            case "ProcessText.queryTextActions": {
                try {
                    // The handler's list of text actions is sent back as the success value.
                    result.success(((ProcessTextHandler)plugin.second).queryTextActions());
                }
                catch(IllegalStateException e) {
                    // Only IllegalStateException becomes an error reply; its message is the detail
                    // and the code is null.
                    result.error(null, "error", e.getMessage());
                }
                break;
            }
            case "ProcessText.processTextAction": {
                try {
                    // Arguments arrive positionally as action, label and read-only flag; wrong
                    // types or a short list throw exceptions that are not caught here.
                    ArrayList list = (ArrayList)object;
                    String argAction = (String)list.get(0);
                    String argLabel = (String)list.get(1);
                    boolean argIsReadOnly = (Boolean)list.get(2);
                    ((ProcessTextHandler)plugin.second).processTextAction(argAction, argLabel, argIsReadOnly, result);
                }
                catch(IllegalStateException e) {
                    result.error(null, "error", e.getMessage());
                }
                break;
            }
            default: {
                // Any other method name is reported as not implemented.
                result.notImplemented();
                break;
            }
        }
    }

    public AppSettings parseSettings(JSONObject json) throws JSONException {
        SettingsTransform transform;

        // A missing or non-integer "settings_version" makes getInt throw JSONException, which
        // propagates to the caller.
        int settingsVersion = json.getInt("settings_version");
        switch(settingsVersion) {
            case 3: {
                transform = new VersionThreeTransform();
                break;
            }
            default: {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion +
                        ". Using default settings values.", null);
                // Every version other than 3 falls back to the default transform after logging,
                // rather than failing.
                transform =  new DefaultTransform(10);
                break;
            }
        }
        // The delegate supplies the current defaults that the chosen transform reads the JSON
        // against.
        return transform.fromJson((DefaultTransform)delegate, json);
    }

    public String resizeImage(String image, Double imgWidth, Double imgHeight, int imgQuality) {
        // do not resize if size not even provided
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded here, so no pixel memory is allocated just to learn the
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);

        float currentHeight = (float) options.outHeight;
        float currentWidth = (float) options.outWidth;

        SizeReporter.report("width", currentWidth);
        SizeReporter.report("height", currentHeight);

        // BitmapFactory sets both dimensions to -1 when the file can't be decoded, and the
        // original path is returned untouched.
        if (currentWidth == -1.0f || currentHeight == -1.0f) {
            return image;
        } else if (imgWidth == null && imgHeight == null && imgQuality >= 100) {
            return image;
        } else {
            try {
                String[] arr = image.split("/");
                String origName = arr[arr.length - 1];

                double originalWidth = currentWidth;
                double originalHeight = currentHeight;
                double aspectRatio = originalWidth / originalHeight;
                boolean hasWidth = imgWidth != null;
                boolean hasHeight = imgHeight != null;

                // if the width/height are null, use the current image width/height
                double width = originalWidth;
                double height = originalHeight;

                if (hasWidth) {
                    // A requested size never enlarges the image; for 4000x3000 with width 1000,
                    // width becomes 1000 while height stays 3000.
                    width = Math.min(originalWidth, Math.round(imgWidth));
                }

                if (hasHeight) {
                    height = Math.min(originalHeight, Math.round(imgHeight));
                }

                boolean shouldDownscaleWidth = hasWidth && imgWidth < originalWidth;
                boolean shouldDownscaleHeight = hasHeight && imgHeight < originalHeight;
                boolean shouldDownscale = shouldDownscaleWidth || shouldDownscaleHeight;

                // Only the side that requires more shrinking is kept, and the other follows the
                // aspect ratio: 4000x3000 with width 1000 gives newHeight 750, which is not above
                // 3000, so height becomes 750 and the result is 1000x750.
                if (shouldDownscale) {
                    double newWidth = height * aspectRatio;
                    double newHeight = width / aspectRatio;

                    // With both limits set, say 1000x1000 on 4000x3000, newHeight 750 fits within
                    // 1000, so the result is 1000x750 and stays inside the box.
                    if (newHeight > height) {
                        width = Math.round(newWidth);
                    } else {
                        height = Math.round(newHeight);
                    }
                }

                float floatWidth = (float) width;
                float floatHeight = (float) height;

                SizeReporter.report("width", floatWidth);
                SizeReporter.report("height", floatHeight);

                // power-of-two sample size taken from the options' recorded bounds
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                int reqWidth = (int) floatWidth;
                int reqHeight = (int) floatHeight;
                int rawHeight = options.outHeight;
                int rawWidth = options.outWidth;
                int inSampleSize = 1;
                if (rawHeight > reqHeight || rawWidth > reqWidth) {
                    int halfHeight = rawHeight / 2;
                    int halfWidth = rawWidth / 2;
                    // The sample size doubles while half the raw size still covers the target; for
                    // 4000x3000 to 1000x750 it goes 1, 2, 4 and stops, decoding near 1000x750.
                    while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                        inSampleSize *= 2;
                    }
                }
                sampleOptions.inSampleSize = inSampleSize;
                Bitmap scaledBmp = BitmapFactory.decodeFile(image, sampleOptions);

                // A failed full decode falls back to the original path, as the bounds check does.
                if (scaledBmp == null) return image;

                // The sampled bitmap is only close to the target, so saveScaledBitmap scales it to
                // the exact computed size.
                File scaledFile = saveScaledBitmap(scaledBmp, (double) floatWidth, (double) floatHeight, imgQuality, origName);
                String imagePath = scaledFile.getPath();

                // preserve the metadata
                try {
                    ExifCopier.copyExif(new ExifReader(image), new ExifReader(imagePath));
                } catch (Exception e) {
                    Log.e("ImageResizer", "Error preserving Exif data on selected image: " + e);
                }

                return scaledFile.getPath();
            } catch (IOException e) {
                // IO failures while writing the scaled file surface as unchecked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The collector is wrapped before being passed to the delegate flow, so values pass
        // through the adapter first.
        Object outcome = ((Flow)delegate).collect(new CollectorAdapter(collector, 0), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any completed outcome is
        // reported as Unit.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    @Override
    public void setVisible(boolean b) {
        ((OverlayOptions)delegate).visible = b;
    }

    public File saveScaledBitmap (Bitmap bitmap, Double width, Double height, int imgQuality, String name) throws IOException {
        // Width and height are truncated by intValue, so 750.6 becomes 750, and scaling is done
        // without filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);

        // The output name is derived from the original file name, so resizing the same name again
        // writes to the same cache file and replaces it.
        String scaledFileName = TextJoiner.join("/scaled_", name);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        if (scaledBitmap.hasAlpha()) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }
        // Images with alpha are written as PNG, where the quality value has no effect; all others
        // become JPEG at the given quality.
        scaledBitmap.compress(scaledBitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, imgQuality, outStream);

        File scaledFile = new File(((HostContext)delegate).getCacheDir(), scaledFileName);

        // Missing parent directories are created before the file is opened, since FileOutputStream
        // doesn't create them.
        if (!scaledFile.getParentFile().exists()) {
            scaledFile.getParentFile().mkdirs();
        }

        // The whole compressed image is buffered in memory first, then written in one call;
        // try-with-resources closes the stream even if the write fails.
        try (FileOutputStream fos = new FileOutputStream(scaledFile)) {
            fos.write(outStream.toByteArray());
        }

        return scaledFile;
    }

    @Override
    public void zza(zzfwp event) {
        OverlayState state = (OverlayState)delegate;
        // This fails with NullPointerException if the delegate is null.
        state.getClass();
        // The state token is replaced only when the event carries a non-empty value and the
        // configured flag is false.
        if (!TextUtils.isEmpty(event.zzb()) && !((Boolean) AdsFlags.instance.store.zza(zzbcv.zzle)).booleanValue()) {
            state.token = event.zzb();
        }
        switch (event.zza()) {
            case 8152:
                HashMap<String, String> hashMapOpen = new HashMap<>();
                // Event callbacks are posted to an executor with an empty parameter map, so this
                // method returns without waiting for them.
                zzcan.zze.execute(new OverlayEventTask(state, "onLMDOverlayOpened", hashMapOpen, 10));
                return;
            case 8153:
                HashMap<String, String> hashMapClick = new HashMap<>();
                zzcan.zze.execute(new OverlayEventTask(state, "onLMDOverlayClicked", hashMapClick, 10));
                return;
            case 8155:
                HashMap<String, String> hashMapClose = new HashMap<>();
                zzcan.zze.execute(new OverlayEventTask(state, "onLMDOverlayClose", hashMapClose, 10));
                return;
            case 8157:
                // This code clears the token and session and marks the state inactive, with no
                // callback sent.
                state.token = null;
                state.session = null;
                state.active = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap<String, String> hashMapFailed = new HashMap<>();
                // The three codes share one callback, and the code itself goes into the "error"
                // parameter to tell them apart.
                hashMapFailed.put("error", String.valueOf(event.zza()));
                zzcan.zze.execute(new OverlayEventTask(state, "onLMDOverlayFailedToOpen", hashMapFailed, 10));
                return;
            // Codes not listed are ignored after any token update.
            default:
        }
    }

    public ImageDelegate(int switcher) {
        CacheHolder holder = new CacheHolder(7, false);
        // The capacity value is stored on the holder, and the cache size is derived from it by
        // Capacities.
        holder.capacity = switcher;
        holder.cache = new BoundedCache(Capacities.capacityFor(switcher, 4, 3, 1), holder);
        // Objects built this way only support getCachedPattern among the methods here.
        delegate = holder;
    }

    public ImageDelegate(int switcher, boolean sharedPrefs) {
        switch(switcher) {
            // Case 2 yields the overlay options used by the alpha, enabled, transparency and
            // visibility setters.
            case 2: {
                delegate = new OverlayOptions();
                break;
            }
            case 7: {
                SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext()
                        .getSharedPreferences(
                                "com.facebook.AuthenticationTokenManager.SharedPreferences",
                                Context.MODE_PRIVATE);
                // The check throws if getSharedPreferences returned null, so the delegate is never
                // a null preferences object here.
                Intrinsics.checkNotNullExpressionValue(
                        sharedPreferences,
                        "FacebookSdk.getApplicationContext()\n              .getSharedPreferences(\n                  AuthenticationTokenManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                this.delegate = sharedPreferences;

                break;
            }
            case 11: {
                delegate = new ConcurrentHashMap();
                break;
            }
            case 21: {
                delegate = new AtomicLong();
                break;
            }
            // Any switcher value without its own case gets an empty HashSet.
            default: {
                delegate = new HashSet();
                break;
            }
        }
    }

    /**
     * The delegate stays null until assigned through the public field.
     */
    public ImageDelegate() {
    }
}
