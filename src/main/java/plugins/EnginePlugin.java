package plugins;

import binding.PluginBinding;

/**
 * A plug-in the engine attaches while it runs.
 */
public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
