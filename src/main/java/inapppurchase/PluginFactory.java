/*
 * Bundles many unrelated callback implementations into one class so a single instance can be
 * passed wherever any of those interfaces is expected. The variant field is fixed by whichever
 * constructor runs and is read only by get(), which chooses between a serial executor and a
 * scheduler configuration. Apart from the DartExecutor constructor, which registers a channel
 * handler, the methods keep no state between calls. The exception is encode, which advances and
 * writes into the EncoderContext it receives.
 */
package inapppurchase;

import installreferrer.SerialExecutor;

import barcode.HighLevelEncoder;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.internal.firebase_auth_api.zzag;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PluginFactory implements Continuation, crypto.EngineFactory, analytics.AnalyticsEventLogger, crashlytics.StackTraceTrimmer, settingsjson.SettingsParser, inject.InstanceProvider, menu.MenuPresenterCallback, datamatrix.Encoder, ViewModelProvider.Factory, supplier.ValueSupplier {
    /**
     * Set once per instance: 9 or 5 by the fixed constructors, or the given value. Only get()
     * reads it, where 15 selects the serial executor and any other value the scheduler config.
     */
    public final int variant;

    @Override
    public ViewModel create(Class modelClass) {
        // Every requested class gets a DefaultViewModel, whatever modelClass names.
        return new viewmodel.DefaultViewModel();
    }

    @Override
    public Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to KeyPairGenerator's default provider search; an unknown
        // algorithm throws NoSuchAlgorithmException on both paths.
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        // Traces of at most 1024 frames come back as the same array. Example: a 1500-frame trace
        // keeps indices 0–511 and 988–1499, and the middle 476 frames are dropped.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        // Keep the first and the last 512 frames.
        StackTraceElement[] trimmed = new StackTraceElement[1024];
        System.arraycopy(stackTrace, 0, trimmed, 0, 512);
        System.arraycopy(stackTrace, stackTrace.length - 512, trimmed, 512, 512);
        return trimmed;
    }

    @Override
    public void onCloseMenu(menu.MenuBuilder menuBuilder, boolean allMenusAreClosing) {
    }

    public PluginFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public void encode(datamatrix.EncoderContext context) {
        // Base 256 encodation first collects raw characters behind a one-slot length field. It
        // then writes the length when required and randomizes every byte before emitting it as a
        // codeword.
        StringBuilder sb = new StringBuilder();
        // Placeholder for the length field, filled in below.
        sb.append('\0');
        // If no characters remain, nothing is taken. Otherwise each character is consumed before
        // the lookahead runs from the advanced position. The loop stops once lookahead returns
        // anything other than 5, resetting newEncoding to 0.
        while (context.hasMoreCharacters()) {
            sb.append(context.getCurrentChar());
            int pos = ++context.pos;
            if (HighLevelEncoder.lookAheadTest(context.msg, pos, 5) != 5) {
                context.newEncoding = 0;
                break;
            }
        }
        int dataCount = sb.length() - 1;
        StringBuilder codewords = context.codewords;
        // The +1 counts a single length byte. A second length byte inserted below is not part of
        // this capacity check.
        int currentSize = codewords.length() + dataCount + 1;
        context.updateSymbolInfo(currentSize);
        boolean mustPad = context.symbolInfo.dataCapacity - currentSize > 0;
        // The length is written only when input remains or the symbol still has spare capacity;
        // otherwise the placeholder stays zero.
        if (context.hasMoreCharacters() || mustPad) {
            // Example: 300 characters give a first byte of 300/250+249 = 250 and a second byte of
            // 300%250 = 50. The largest allowed count, 1555, gives 6+249 = 255 in the first byte.
            if (dataCount <= 249) {
                sb.setCharAt(0, (char) dataCount);
            } else {
                if (dataCount > 1555) {
                    throw new IllegalStateException("Message length not in valid ranges: ".concat(String.valueOf(dataCount)));
                }
                sb.setCharAt(0, (char) ((dataCount / 250) + 249));
                sb.insert(1, (char) (dataCount % 250));
            }
        }
        int length = sb.length();
        for (int i = 0; i < length; i++) {
            char ch = sb.charAt(i);
            // 255-state randomization of each codeword
            int randomized = (ch + (((codewords.length() + 1) * 149) % 255)) + 1;
            // The offset comes from codewords.length()+1, read afresh for each byte. With no
            // codewords yet it is 149, so a byte of 10 becomes 10+149+1 = 160; any sum above 255
            // wraps by subtracting 256.
            if (randomized > 255) {
                randomized -= 256;
            }
            context.writeCodeword((char) randomized);
        }
    }

    public void logUserChoiceError(PluginException pluginException) {
        // Only logs at error level under the IN_APP_PURCHASE tag; the exception is not rethrown.
        Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + pluginException);
    }

    @Override
    public Object then(Task task) {
        // A success becomes a completed task whose result is null, discarding the original result.
        // A failure becomes a failed task holding an AuthException with code INTERNAL_ERROR.
        if (task.isSuccessful()) {
            return Tasks.forResult(null);
        }
        Exception exception = task.getException();
        return Tasks.forException(new auth.AuthException("INTERNAL_ERROR", zzag.zzb(exception != null ? exception.getMessage() : "")));
    }

    /**
     * Throws NameNotFoundException when pkgName is not installed.
     */
    public Signature[] getSignatures(PackageManager packageManager, String pkgName) throws PackageManager.NameNotFoundException {
        // Without GET_SIGNATURES the signatures field is null.
        return packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
    }

    public PluginFactory(dart.DartExecutor dartExecutor) {
        this.variant = 9;
        handlers.ChannelCallHandler callHandler = new handlers.ChannelCallHandler(this, 21);
        // Routes calls on the flutter/deferredcomponent channel, decoded with the standard codec,
        // to a handler built around this instance.
        new messaging.MethodChannel(dartExecutor, "flutter/deferredcomponent", messaging.StandardMethodCodec.INSTANCE, null).setMethodCallHandler(callHandler);
        injector.Injector.instance().getClass();
    }

    @Override
    public void logEvent(Bundle bundle) {
        // The bundle is never sent; at most this note is logged.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public Object get() {
        switch (this.variant) {
            case 15:
                // A fresh single-thread executor is created on every call, so callers do not share
                // one.
                return new SerialExecutor(Executors.newSingleThreadExecutor(), 3);
            default:
                TimeSource clock = new TimeSource(20);
                HashMap map = new HashMap();
                map.put(transport.Priority.DEFAULT, new scheduling.ConfigValue(30000L, 86400000L, Collections.emptySet()));
                map.put(transport.Priority.HIGHEST, new scheduling.ConfigValue(1000L, 86400000L, Collections.emptySet()));
                Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(scheduling.Flag.DEVICE_IDLE)));
                map.put(transport.Priority.VERY_LOW, new scheduling.ConfigValue(86400000L, 86400000L, idleFlags));
                // Fails when Priority has more constants than the three entries above, so adding a
                // priority requires adding an entry here.
                if (map.keySet().size() < transport.Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                return new scheduling.SchedulerConfig(clock, map);
        }
    }

    public static crashlytics.Settings defaultSettings(PluginFactory pluginFactory) {
        session.SessionData sessionData = new session.SessionData(8);
        crashlytics.FeatureFlags featureFlags = new crashlytics.FeatureFlags(true, false, false);
        // The expiry is one hour (3600000 ms) after the moment of the call.
        long expiresAt = System.currentTimeMillis() + 3600000;
        return new crashlytics.Settings(expiresAt, sessionData, featureFlags, 10.0d, 1.2d, 60);
    }

    @Override
    public crashlytics.Settings buildFromJson(PluginFactory pluginFactory, JSONObject jsonObject) {
        // The JSON is ignored; every call yields fresh defaults with a new expiry.
        return defaultSettings(pluginFactory);
    }

    @Override
    public boolean onOpenSubMenu(menu.MenuBuilder menuBuilder) {
        return false;
    }

    public PluginFactory(shape.ShapeParameter first, shape.ShapeParameter second) {
        this.variant = 5;
        // Calling getClass() on each argument throws NullPointerException for a null; neither
        // value is stored.
        first.getClass();
        second.getClass();
    }
}
