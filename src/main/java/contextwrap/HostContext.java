package contextwrap;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The host app's context, whose cache directory receives the resized images.
 */
public final class HostContext extends ContextWrapper {
    public HostContext(Context base) {
        super(base);
    }
}
