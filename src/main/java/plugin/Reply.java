package plugin;

/**
 * The answer to a call that returns a value.
 */
public interface Reply {
    void onSuccess(Object result);

    void onError(FlutterError error);
}
