// Stand-in for the support library's drawable tinting.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static void setTint(Drawable drawable, int colour) {
        drawable.setTint(colour);
    }
}
