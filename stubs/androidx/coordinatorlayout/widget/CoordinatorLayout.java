// Stand-in for AndroidX CoordinatorLayout (served only by Google's repository): a ViewGroup with
// the fields the insets listener sets; it lays its children out at its own bounds.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import insets.InsetsCompat;

public class CoordinatorLayout extends ViewGroup {
    public InsetsCompat mLastInsets;
    public boolean mDrawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
