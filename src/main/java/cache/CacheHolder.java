package cache;

/**
 * Holds a cache and the number of entries it keeps (capacity).
 */
public final class CacheHolder {
    public int capacity;
    public Object cache;

    public CacheHolder(int kind, boolean shared) {
    }
}
