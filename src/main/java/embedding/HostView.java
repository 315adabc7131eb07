package embedding;

import android.content.Context;
import android.view.View;

import mousecursor.CursorViewDelegate;

/**
 * The view that shows the Flutter content; its pointer icon is the mouse cursor.
 */
public class HostView extends View implements CursorViewDelegate {
    public HostView(Context context) {
        super(context);
    }
}
