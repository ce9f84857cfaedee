// Stand-in for the support library's compat activity: gives the platform action bar through n()
// and applies d.q_2's night mode to its resources before any content is made.
package d;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

public class l_2 extends Activity {
    public q0_2 actionBarHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (q_2.c_3 == 1) {
            night = Configuration.UI_MODE_NIGHT_NO;
        } else if (q_2.c_3 == 2) {
            night = Configuration.UI_MODE_NIGHT_YES;
        }
        configuration.uiMode = configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | night;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    public final q0_2 n() {
        if (actionBarHolder == null && getActionBar() != null) {
            actionBarHolder = new q0_2(getActionBar());
        }
        return actionBarHolder;
    }
}
