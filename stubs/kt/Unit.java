// Stand-in for the Kotlin runtime's Unit.
package kt;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
