package cache;

/**
 * Holds a cache and the number of entries it keeps (capacity).
 */
public final class CacheHolder {
    public int capacity;
    public Object cache;

    /**
     * kind and shared name the holder's role where it is made; the regex cache uses (7, false).
     */
    public CacheHolder(int kind, boolean shared) {
    }
}
