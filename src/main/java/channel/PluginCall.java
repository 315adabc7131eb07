package channel;

import collection.IndexedMap;

/**
 * A pair: a method call (name, arguments), or two values held together.
 */
public final class PluginCall {
    /**
     * System pointer icon ids by cursor name, built on first use.
     */
    public static IndexedMap cursorIds;

    public final Object first;
    public final Object second;

    public PluginCall(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
