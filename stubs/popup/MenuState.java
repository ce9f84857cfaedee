// Stand-in for the support library's popup menu holder: its context, anchor, menu, popup and the
// handler of a picked item.
package popup;

import android.content.Context;
import android.view.View;

import menu.MenuBuilder;
import menu.PopupMenuHelper;

public final class MenuState {
    public Context context;
    public View anchor;
    public MenuBuilder menu;
    public PopupMenuHelper popup;
    public Object clickListener;
}
