// Stand-in for the support library's delayed submenu open of a cascading popup: closes the menu
// shown after the hovered one and opens the hovered entry's submenu.
package menu;

import app.libversion.CompatWrapper;

public final class HoverRunnable implements Runnable {
    private final PopupMenuInfo next;
    private final MenuEntry entry;
    private final MenuBuilder menu;

    /** The owner and kind are the caller's; the work needs only the menus and the entry. */
    public HoverRunnable(CompatWrapper owner, PopupMenuInfo next, MenuEntry entry, MenuBuilder menu, int kind) {
        this.next = next;
        this.entry = entry;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        if (entry.item.isEnabled() && entry.item.hasSubMenu()) {
            menu.performItemAction(entry.item, 0);
        }
    }
}
