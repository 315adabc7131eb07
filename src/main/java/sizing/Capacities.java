package sizing;

/**
 * Initial hash capacities.
 */
public final class Capacities {
    /**
     * size * numerator / denominator + extra: room for size entries below the 0.75 load factor.
     */
    public static int capacityFor(int size, int numerator, int denominator, int extra) {
        return size * numerator / denominator + extra;
    }
}
