// Stand-in for the support library's CoordinatorLayout.LayoutParams: a child's layout params and
// the behavior attached to it.
package coordinator;

import android.widget.FrameLayout;

/**
 * Extends FrameLayout's params; the library's extend MarginLayoutParams.
 */
public class ChildLayoutParams extends FrameLayout.LayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
