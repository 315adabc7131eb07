package inapppurchase;

/**
 * Makes a value for a Lazy; the variant says which one.
 */
public class Initializer {
    public final int variant;

    public Initializer(int variant) {
        this.variant = variant;
    }
}
