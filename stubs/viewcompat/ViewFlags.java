// Stand-in for the support library's ViewCompat view flags.
package viewcompat;

import android.view.View;

public final class ViewFlags {
    public static boolean fitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }
}
