// Stand-in for the support library's action bar: decorToolbar is the toolbar wrapper of the
// platform bar.
package androidx.appcompat.app;

import android.app.ActionBar;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

public final class WindowDecorActionBar {
    public final ToolbarWidgetWrapper decorToolbar;

    /**
     * Takes the platform bar; AppCompat's takes an Activity or Dialog.
     */
    public WindowDecorActionBar(ActionBar actionBar) {
        decorToolbar = new ToolbarWidgetWrapper(actionBar);
    }
}
