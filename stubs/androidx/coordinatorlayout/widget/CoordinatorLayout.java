// Stand-in for AndroidX CoordinatorLayout (served only by Google's repository): a ViewGroup with
// the fields the insets listener sets; its children get BehaviorLayoutParams and are laid out at
// its own bounds.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import coordinator.BehaviorLayoutParams;
import insets.InsetsCompat;

public class CoordinatorLayout extends ViewGroup {
    public InsetsCompat mLastInsets;
    public boolean mDrawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new BehaviorLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new BehaviorLayoutParams(params.width, params.height);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof BehaviorLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
