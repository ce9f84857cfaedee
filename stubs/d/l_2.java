// Stand-in for the support library's compat activity: gives the platform action bar through n()
// and applies d.q_2's night mode to its configuration before its window and theme are made; a
// mode set later, before super.onCreate, makes it start again in that mode.
package d;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

public class l_2 extends Activity {
    public q0_2 actionBarHolder;

    /** The night bits of d.q_2's mode; following the system gives the system's own. */
    private static int nightMode() {
        if (q_2.c_3 == 1) {
            return Configuration.UI_MODE_NIGHT_NO;
        } else if (q_2.c_3 == 2) {
            return Configuration.UI_MODE_NIGHT_YES;
        }
        return Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Configuration override = new Configuration();
        override.uiMode = nightMode();
        applyOverrideConfiguration(override);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != nightMode()) {
            recreate();
        }
    }

    public final q0_2 n() {
        if (actionBarHolder == null && getActionBar() != null) {
            actionBarHolder = new q0_2(getActionBar());
        }
        return actionBarHolder;
    }
}
