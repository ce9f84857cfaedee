// Stand-in for the crash-reporting service: logs the exceptions it is given.
package crash;

import android.util.Log;

public final class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public final void recordException(Throwable e) {
        Log.e("CrashReporter", "Recorded exception", e);
    }
}
