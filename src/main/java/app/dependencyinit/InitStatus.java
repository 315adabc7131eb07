/*
 * Result of a dependency's initialize; ready() returns a new instance each time.
 */
package app.dependencyinit;

public final class InitStatus {

    public static InitStatus ready() {
        return new InitStatus();
    }
}
