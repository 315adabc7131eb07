/*
 * Holds a single Injector, made when the class loads and returned by instance().
 */
package injector;

/**
 * The program's one injector.
 */
public final class Injector {
    private static final Injector INSTANCE = new Injector();

    public static Injector instance() {
        return INSTANCE;
    }
}
