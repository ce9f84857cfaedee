// Stand-in for the support library's CoordinatorLayout: a layout (the platform's FrameLayout does
// the layout work) that keeps the last window insets it was given.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import viewcompat.WindowInsetsWrapper;

/**
 * A FrameLayout here; the library's extends ViewGroup and places children through their behaviors.
 */
public class CoordinatorLayout extends FrameLayout {
    /** The last insets applied. */
    public WindowInsetsWrapper lastInsets;
    /** Whether those insets have a top inset to draw behind. */
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
