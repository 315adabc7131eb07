package collection;

import java.util.HashMap;

/**
 * A hash map sized for the entries it is built for.
 */
public final class IndexedMap extends HashMap<Object, Object> {
    public IndexedMap(int capacity) {
        super(capacity);
    }
}
