// Stand-in for the support library's toolbar listener of its action menu's clicks: the toolbar
// and the menu providers its menu host holds.
package widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class ToolbarMenuListener implements MenuItemClickListener {
    public final Toolbar toolbar;

    public ToolbarMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static class Toolbar {
        public final MenuHost H = new MenuHost();
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
    }
}
