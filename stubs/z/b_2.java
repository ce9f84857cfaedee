// Stand-in for the support library's drawable tinting.
package z;

import android.graphics.drawable.Drawable;

public final class b_2 {
    public static void g(Drawable drawable, int colour) {
        drawable.setTint(colour);
    }
}
