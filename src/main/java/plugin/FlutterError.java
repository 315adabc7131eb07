package plugin;

import inapppurchase.PluginException;

/**
 * An error that goes back to Dart as its code (tag), message and details (payload).
 */
public class FlutterError extends PluginException {
    public FlutterError(Object details, String code, String message) {
        super(details, code, message);
    }
}
