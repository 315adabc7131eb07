package plugin;

/**
 * The answer to a call that returns no value.
 */
public interface AsyncReply {
    void onSuccess();

    void onError(FlutterError error);
}
