// Stand-in for the profile installer's broadcast receiver, to which install results are reported
// as its result code (the platform's setResultCode).
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast is ignored; the library's receiver acts on install, skip and save-profile
 * actions and sets a result code.
 */
public class ProfileInstallReceiver extends BroadcastReceiver {
    /** The app ships no profile, so a request has nothing to install. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
