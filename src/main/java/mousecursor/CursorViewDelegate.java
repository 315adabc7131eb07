package mousecursor;

import android.view.PointerIcon;

/**
 * The view whose mouse cursor the platform channel sets.
 */
public interface CursorViewDelegate {
    void setPointerIcon(PointerIcon icon);
}
