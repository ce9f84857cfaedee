// Stand-in for the support library's popup menu helper: shows the menu's visible, enabled items in
// a list popup at the anchor and hands the picked one to the menu's callback.
package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.util.ArrayList;

public final class PopupMenuHelper {
    public final int styleAttr;
    public final int styleRes;
    public final Context context;
    public final MenuBuilder menu;
    public View anchor;
    public int dropDownGravity;
    public PopupWindow.OnDismissListener dismissListener;
    public ListPopupWindow popup;

    public PopupMenuHelper(int styleAttr, int styleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
        this.styleAttr = styleAttr;
        this.styleRes = styleRes;
        this.context = context;
        this.anchor = anchor;
        this.menu = menu;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public final void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        final ArrayList<MenuItem> items = new ArrayList<>();
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.isEnabled()) {
                items.add(item);
                titles.add(item.getTitle());
            }
        }
        popup = new ListPopupWindow(context, null, styleAttr, styleRes);
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(dropDownGravity);
        popup.setOnDismissListener(dismissListener);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            menu.e.onMenuItemSelected(menu, items.get(position));
            popup.dismiss();
        });
        if (useOffsets) {
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
        }
        popup.show();
    }
}
