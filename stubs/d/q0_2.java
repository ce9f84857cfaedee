// Stand-in for the support library's action bar: e is the toolbar wrapper of the platform bar.
package d;

import android.app.ActionBar;

import i.w3_2;

public final class q0_2 {
    public final Object e;

    public q0_2(ActionBar actionBar) {
        e = new w3_2(actionBar);
    }
}
