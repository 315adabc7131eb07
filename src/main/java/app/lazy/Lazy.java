package app.lazy;

import inapppurchase.Initializer;

/**
 * Keeps the initializer of a value that is made on first use.
 */
public final class Lazy {
    public final Initializer initializer;

    public Lazy(Initializer initializer) {
        this.initializer = initializer;
    }
}
