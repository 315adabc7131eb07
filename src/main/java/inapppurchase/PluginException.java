/*
 * Unchecked exception that carries a tag string and an arbitrary payload alongside its message.
 */
package inapppurchase;

public class PluginException extends RuntimeException {
    public final String tag;
    public final Object payload;

    public PluginException(Object payload, String tag, String message) {
        super(message);
        this.tag = tag;
        this.payload = payload;
    }
}
