package inapppurchase;

/**
 * Makes a value for a Lazy; the variant says which one. MetadataRegistry only constructs it.
 */
public class Initializer {
    public Initializer(int variant) {
    }
}
