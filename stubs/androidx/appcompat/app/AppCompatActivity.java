// Stand-in for the support library's compat activity: gives the platform action bar through
// getSupportActionBar() and applies AppCompatDelegate's night mode to its configuration before its
// window and theme are made; a mode set later, before super.onCreate, makes it start again in that
// mode.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

public class AppCompatActivity extends Activity {
    public WindowDecorActionBar actionBarHolder;

    /** The night bits of AppCompatDelegate's mode; following the system gives the system's own. */
    private static int nightMode() {
        if (AppCompatDelegate.defaultNightMode == 1) {
            return Configuration.UI_MODE_NIGHT_NO;
        } else if (AppCompatDelegate.defaultNightMode == 2) {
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

    /**
     * Final and typed as this stub's WindowDecorActionBar, where AppCompat returns its own
     * ActionBar class.
     */
    public final WindowDecorActionBar getSupportActionBar() {
        if (actionBarHolder == null && getActionBar() != null) {
            actionBarHolder = new WindowDecorActionBar(getActionBar());
        }
        return actionBarHolder;
    }
}
