package coordinator;

import android.view.ViewGroup;

/**
 * Layout params of a coordinator child: behavior is the child's attached behaviour, or null.
 */
public class BehaviorLayoutParams extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public BehaviorLayoutParams(int width, int height) {
        super(width, height);
    }
}
