// Stand-in for the support library's toolbar listener of its action menu's clicks: the toolbar,
// its item click listener and the menu providers its menu host holds.
package widget;

import android.view.MenuItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class ToolbarMenuListener implements MenuItemClickListener {
    public final Toolbar toolbar;

    public ToolbarMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static class Toolbar {
        public final MenuHost menuHost = new MenuHost();
        public MenuItem.OnMenuItemClickListener clickListener;
    }

    public static class MenuHost {
        /**
         * Holds plain Objects, unlike the library's MenuProvider list.
         */
        public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
    }

    public interface MenuProvider {
        boolean onMenuItemSelected(MenuItem item);
    }
}
