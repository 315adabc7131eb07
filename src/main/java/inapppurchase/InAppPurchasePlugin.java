/*
 * Connects a BillingMethodHandler to the plugin host's lifecycle. Attaching to the engine builds
 * the handler from the application context, a MessengerHolder and a BillingClientFactory, then
 * registers it through setUp. Detaching from the engine registers null and drops the handler.
 * Attaching an activity hands it to the handler, a config-change detach only clears it, and a full
 * detach also calls release. Every activity callback dereferences billing, so onAttachedToEngine
 * must run first.
 */
package inapppurchase;

import android.content.Context;

import app.camera.CameraPlugin;

import messaging.BinaryMessenger;

public class InAppPurchasePlugin implements plugins.EnginePlugin, activityaware.ActivityAware {
    public BillingMethodHandler billing;

    @Override
    public final void onReattachedToActivityForConfigChanges(CameraPlugin cameraPlugin) {
        onAttachedToActivity(cameraPlugin);
    }

    @Override
    public final void onAttachedToActivity(CameraPlugin cameraPlugin) {
        ((host.HostActivity) cameraPlugin.context).getIntent().putExtra("PROXY_PACKAGE", "io.flutter.plugins.inapppurchase");
        this.billing.activity = (host.HostActivity) cameraPlugin.context;
    }

    @Override
    public final void onDetachedFromActivity() {
        BillingMethodHandler handler = this.billing;
        handler.activity = null;
        handler.release();
    }

    @Override
    public final void onAttachedToEngine(binding.PluginBinding pluginBinding) {
        BinaryMessenger messenger = (BinaryMessenger) pluginBinding.messenger;
        MessengerHolder messengerHolder = new MessengerHolder(messenger);
        BillingClientFactory clientFactory = new BillingClientFactory();
        Context applicationContext = (Context) pluginBinding.context;
        BillingMethodHandler.setUp(messenger, this.billing = new BillingMethodHandler(applicationContext, messengerHolder, clientFactory));
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.billing.activity = null;
    }

    @Override
    public final void onDetachedFromEngine(binding.PluginBinding pluginBinding) {
        BillingMethodHandler.setUp((BinaryMessenger) pluginBinding.messenger, null);
        this.billing = null;
    }
}
