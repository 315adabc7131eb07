package binding;

import android.content.Context;

import messaging.BinaryMessenger;

/**
 * What the engine hands a plug-in when attaching it: the application context and its messenger.
 */
public final class PluginBinding {
    public final Context context;
    public final BinaryMessenger messenger;

    public PluginBinding(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }
}
