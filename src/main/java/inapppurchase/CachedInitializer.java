package inapppurchase;

/**
 * An initializer whose value is kept once made.
 */
public class CachedInitializer extends Initializer {
    public CachedInitializer(int variant) {
        super(variant);
    }
}
