// Stand-in for the support library's action menu item click listener; nothing is called on it
// directly.
package widget;

/**
 * Empty here; the library's interface declares onMenuItemClick.
 */
public interface MenuItemClickListener {
}
