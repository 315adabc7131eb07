package insets;

import java.lang.reflect.Field;

/**
 * View helpers; cachedField is a reflected view field looked up once, null until then.
 */
public final class ViewSupport {
    public static Field cachedField;
}
