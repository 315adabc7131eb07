package settingstransform;

/**
 * Ignores the JSON and gives the default settings (PluginFactory.buildFromJson).
 */
public final class DefaultTransform extends inapppurchase.PluginFactory implements settings.SettingsTransform {
    public DefaultTransform(int variant) {
        super(variant);
    }
}
