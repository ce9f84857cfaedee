// Stand-in for the support library's toolbar wrapper: displayOptions holds the display options,
// setDisplayOptions(int) sets them on the platform action bar.
package androidx.appcompat.widget;

import android.app.ActionBar;

public final class ToolbarWidgetWrapper {
    public final ActionBar actionBar;
    public int displayOptions;

    /**
     * Wraps a platform ActionBar; AppCompat's wraps a Toolbar.
     */
    public ToolbarWidgetWrapper(ActionBar actionBar) {
        this.actionBar = actionBar;
        displayOptions = actionBar.getDisplayOptions();
    }

    public final void setDisplayOptions(int options) {
        displayOptions = options;
        actionBar.setDisplayOptions(options);
    }
}
