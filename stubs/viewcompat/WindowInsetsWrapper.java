// Stand-in for the support library's WindowInsetsCompat: the platform's WindowInsets behind an
// impl.
package viewcompat;

import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsWrapper {
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }

    public int getSystemWindowInsetTop() {
        return impl.insets.getSystemWindowInsetTop();
    }

    /** Equal when the platform insets are equal. */
    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsWrapper
                && Objects.equals(impl.insets, ((WindowInsetsWrapper) other).impl.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(impl.insets);
    }
}
