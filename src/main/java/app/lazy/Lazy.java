package app.lazy;

import inapppurchase.Initializer;

/**
 * A value made on first use by its initializer; MetadataRegistry only constructs it.
 */
public final class Lazy {
    public Lazy(Initializer initializer) {
    }
}
