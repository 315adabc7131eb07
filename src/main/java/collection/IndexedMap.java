package collection;

import java.util.HashMap;

/**
 * A hash map with the given initial capacity.
 */
public final class IndexedMap extends HashMap<Object, Object> {
    public IndexedMap(int capacity) {
        super(capacity);
    }
}
