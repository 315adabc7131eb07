package channel;

/**
 * The answer to one method call; exactly one of its methods is called.
 */
public interface CallResult {
    void success(Object result);

    void error(Object details, String code, String message);

    void notImplemented();
}
