// Stand-in for the support library's submenu builder: a menu opened from an item of its parent
// menu, whose root is the parent's root.
package menu;

import android.content.Context;
import android.view.MenuItem;

public class NestedMenu extends MenuBuilder {
    public final MenuItem item;
    private final MenuBuilder parent;

    public NestedMenu(Context context, MenuBuilder parent, MenuItem item) {
        super(context);
        this.parent = parent;
        this.item = item;
    }

    @Override
    public com.android.internal.view.menu.MenuBuilder getRootMenu() {
        return parent.getRootMenu();
    }
}
