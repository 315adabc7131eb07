package insets;

import java.lang.reflect.Field;

/**
 * View helpers; cachedField is a reflected view field that nothing assigns, so it is always null.
 */
public final class ViewSupport {
    public static Field cachedField;
}
