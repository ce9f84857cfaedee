// Stand-in for the support library's ActionMenuView: a LinearLayout with its menu callback and
// item click listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import menu.MenuCallback;
import widget.MenuItemClickListener;

/**
 * A LinearLayout here; AppCompat's extends LinearLayoutCompat.
 */
public class ActionMenuView extends LinearLayout {
    public MenuCallback menuBuilderCallback;
    public MenuItemClickListener onMenuItemClickListener;

    public ActionMenuView(Context context) {
        super(context);
    }
}
