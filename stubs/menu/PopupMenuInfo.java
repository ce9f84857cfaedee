// Stand-in for the support library's cascading menu info: one menu showing in a cascading popup.
package menu;

public class PopupMenuInfo {
    public final MenuBuilder menu;

    public PopupMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
