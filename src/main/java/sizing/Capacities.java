package sizing;

public final class Capacities {
    /**
     * Room for size entries below the 0.75 load factor.
     */
    public static int capacityFor(int size, int numerator, int denominator, int extra) {
        return size * numerator / denominator + extra;
    }
}
