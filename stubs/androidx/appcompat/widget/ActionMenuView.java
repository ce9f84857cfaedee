// Stand-in for the support library's ActionMenuView: a LinearLayout with its menu callback (w)
// and item click listener (B).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import menu.MenuCallback;
import widget.MenuItemClickListener;

public class ActionMenuView extends LinearLayout {
    public MenuCallback w;
    public MenuItemClickListener B;

    public ActionMenuView(Context context) {
        super(context);
    }
}
