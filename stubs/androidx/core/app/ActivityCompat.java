// Stand-in for the support library's permission request helper, handing on to the platform.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Hands straight on, without the library's checks of the permission names.
        activity.requestPermissions(permissions, requestCode);
    }
}
