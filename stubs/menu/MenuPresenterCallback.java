// Stand-in for the support library's menu presenter callback: told when a submenu opens or a
// menu closes.
package menu;

public interface MenuPresenterCallback {
    boolean onOpenSubMenu(MenuBuilder menu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
