package insets;

import android.view.View;

/**
 * Applies the window insets dispatched to a view and returns the insets left for its children.
 */
public interface InsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
