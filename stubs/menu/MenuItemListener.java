// Stand-in for the support library's popup dismiss listener: closes the popup's menu.
package menu;

import android.widget.PopupWindow;

import popup.MenuState;

public final class MenuItemListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public MenuItemListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss() {
        ((MenuState) target).menu.close();
    }
}
