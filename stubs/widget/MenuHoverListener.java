// Stand-in for the support library's menu hover listener: told when the pointer enters or leaves
// an item of a cascading menu.
package widget;

import android.view.MenuItem;

import menu.MenuBuilder;
import menu.MenuEntry;

/**
 * Enter takes a MenuEntry here, while the library's listener takes a MenuItem for both calls.
 */
public interface MenuHoverListener {
    void onItemHoverEnter(MenuBuilder menu, MenuEntry item);

    void onItemHoverExit(MenuBuilder menu, MenuItem item);
}
