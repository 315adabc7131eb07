package plugin;

/**
 * An error that goes back to Dart as its code, message and details.
 */
public class FlutterError extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterError(Object details, String code, String message) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
