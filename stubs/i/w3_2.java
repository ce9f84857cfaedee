// Stand-in for the support library's toolbar wrapper: b holds the display options, a(int) sets
// them on the platform action bar.
package i;

import android.app.ActionBar;

public final class w3_2 {
    public final ActionBar actionBar;
    public int b;

    public w3_2(ActionBar actionBar) {
        this.actionBar = actionBar;
        b = actionBar.getDisplayOptions();
    }

    public final void a(int options) {
        b = options;
        actionBar.setDisplayOptions(options);
    }
}
