// Stand-in for the support library's permission request helper, handing on to the platform.
package speech;

import android.app.Activity;

public final class TextToSpeechUtils {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
