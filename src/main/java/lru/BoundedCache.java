package lru;

import cache.CacheHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops the least recently used entry once it holds more than its
 * holder's capacity.
 */
public final class BoundedCache extends LinkedHashMap<Object, Object> {
    private final CacheHolder holder;

    public BoundedCache(int initialCapacity, CacheHolder holder) {
        super(initialCapacity, 0.75f, true);
        this.holder = holder;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > holder.capacity;
    }
}
