package imagepicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.PointerIcon;

import channel.CallResult;
import channel.PluginCall;
import dart.MessageDispatcher;
import embedding.HostView;
import inapppurchase.PluginException;
import messaging.MethodChannel;
import messaging.StandardMethodCodec;
import messaging.TaskQueueOptions;
import processtext.ProcessTextActions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlutterRolesTest {
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /** Records the one answer a method call gets; "none" until then. */
    static final class Answer implements CallResult {
        Object value = "none";

        public void success(Object result) { value = result; }

        public void error(Object details, String code, String message) { value = code + ":" + message; }

        public void notImplemented() { value = "notImplemented"; }
    }

    @Test
    public void f1MessagesReachHandlersAndRepliesReachSenders() throws Exception {
        ImageDelegate messenger = new ImageDelegate(new MessageDispatcher());
        Object[] got = new Object[1];
        messenger.setMessageHandler("echo", (m, reply) -> reply.reply(CODEC.encodeMessage("got " + CODEC.decodeMessage(m))));
        messenger.send("echo", CODEC.encodeMessage("hi"), r -> got[0] = CODEC.decodeMessage(r));
        assertEquals("got hi", got[0]);

        CompletableFuture<Thread> thread = new CompletableFuture<>();
        messenger.setMessageHandler("bg", (m, reply) -> thread.complete(Thread.currentThread()), messenger.makeBackgroundTaskQueue(new TaskQueueOptions()));
        messenger.send("bg", null);
        assertNotSame(Thread.currentThread(), thread.get(5, TimeUnit.SECONDS));

        messenger.setMessageHandler("echo", null);
        messenger.send("echo", CODEC.encodeMessage("hi"), r -> got[0] = r);
        assertNull(got[0]);

        new MethodChannel(messenger, "calc", CODEC, null).setMethodCallHandler((call, result) -> {
            List<?> args = (List<?>) call.second;
            if (call.first.equals("add")) {
                result.success((Integer) args.get(0) + (Integer) args.get(1));
            } else if (call.first.equals("fail")) {
                result.error(args, "bad", "went wrong");
            } else {
                result.notImplemented();
            }
        });
        messenger.send("calc", CODEC.encodeMethodCall(new PluginCall("add", Arrays.asList(2, 3))), r -> got[0] = CODEC.decodeEnvelope(r));
        assertEquals(5, got[0]);
        messenger.send("calc", CODEC.encodeMethodCall(new PluginCall("fail", Arrays.asList(1L, 2.5))), r -> {
            PluginException e = assertThrows(PluginException.class, () -> CODEC.decodeEnvelope(r));
            got[0] = Arrays.asList(e.tag, e.getMessage(), e.payload);
        });
        assertEquals(Arrays.asList("bad", "went wrong", Arrays.asList(1L, 2.5)), got[0]);
        messenger.send("calc", CODEC.encodeMethodCall(new PluginCall("other", null)), r -> got[0] = r);
        assertNull(got[0]);
    }

    @Test
    public void f5PointerIconNamesMapToSystemIcons() {
        Context context = RuntimeEnvironment.getApplication();
        HostView view = new HostView(context);
        ImageDelegate cursor = new ImageDelegate(new PluginCall(view, null));
        String[] names = {"move", "allScroll", "none", "unknown", "text"};
        int[] ids = {1013, 1013, 0, 1000, 1008};
        for (int i = 0; i < names.length; i++) {
            cursor.setPointerIconType(names[i]);
            assertEquals(names[i], PointerIcon.getSystemIcon(context, ids[i]), view.getPointerIcon());
        }
    }

    @Test
    public void f6ProcessTextListsStartsAndRepliesWithTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.upper";
        info.activityInfo.name = "com.example.upper.Upper";
        info.nonLocalizedLabel = "Upper";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        ProcessTextActions actions = new ProcessTextActions(activity);
        ImageDelegate handler = new ImageDelegate(new PluginCall(null, actions));

        Answer listed = new Answer();
        handler.onMethodCall(new PluginCall("ProcessText.queryTextActions", null), listed);
        assertEquals(Collections.singletonMap("com.example.upper.Upper", "Upper"), listed.value);

        Answer processed = new Answer();
        List<Object> args = (List<Object>) CODEC.decodeMessage(CODEC.encodeMessage(Arrays.asList("com.example.upper.Upper", "hello", false)));
        handler.onMethodCall(new PluginCall("ProcessText.processTextAction", args), processed);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hello", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertEquals("com.example.upper.Upper", started.intent.getComponent().getClassName());
        assertEquals("none", processed.value);
        assertTrue(actions.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "HELLO")));
        assertEquals("HELLO", processed.value);

        Answer unknown = new Answer();
        handler.onMethodCall(new PluginCall("ProcessText.other", null), unknown);
        assertEquals("notImplemented", unknown.value);
        Answer unhandled = new Answer();
        new ImageDelegate(new PluginCall(null, null)).onMethodCall(new PluginCall("ProcessText.queryTextActions", null), unhandled);
        assertEquals("none", unhandled.value);
    }
}
